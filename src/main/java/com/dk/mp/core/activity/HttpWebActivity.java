/*
 * Opens the "url" extra in a WebView with JavaScript on, titled by the "title" extra; "hideTitle"
 * true removes the title bar.
 */
package com.dk.mp.core.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dk.mp.core.R;

/**
 * Shows a web page: extras title, url, hideTitle.
 */
public class HttpWebActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_webview);
		setTitle(getIntent().getStringExtra("title"));
		if (getIntent().getBooleanExtra("hideTitle", false)) {
			findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
		}
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
