/*
 * Shows a scenery category as a waterfall page in a WebView and feeds it images fetched on worker
 * threads. The page calls getList through the "android" bridge, and each batch is appended to four
 * parallel lists. firstTime keeps the time of the first item of the first batch, and lastTime
 * keeps that of the last item loaded, which the next getList sends. A header pull calls updateList
 * with firstTime; if items come back, the lists and cursors are reset and the page reloads,
 * starting again from getList. Worker threads leave results in tempList and signal the handler,
 * which updates the views on the main thread.
 */
package com.dk.mp.apps.schoolscenery.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dk.mp.apps.schoolscenery.entity.Image;
import com.dk.mp.apps.schoolscenery.manager.SchSceneryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.view.listview.PullToRefreshView;
import com.dk.mp.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风景
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "NewApi" })
public class SchSceneryActivity extends MyActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	private PullToRefreshView mPullToRefreshView;
	private WebView mWebView;
	// imageList, nameList, latList and lonList stay index aligned, because every image appends to
	// all four and they are cleared together; showImage relies on this.
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> latList = new ArrayList<String>();
	private ArrayList<String> lonList = new ArrayList<String>();
	private String lastTime,firstTime;
	// Written by worker threads and read by the handler after their message, it holds only the
	// most recent batch.
	private List<Image> tempList = new ArrayList<Image>();
	private String type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_schoolview_waterfall);
		findView();
		// The category id, passed as type to every manager call.
		type= getIntent().getStringExtra("idType");
		setTitle(getIntent().getStringExtra("nameType"));
		prepareAutoRefresh();
		updateList();
	}


	@SuppressLint("NewApi")
	private void findView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mWebView = (WebView) findViewById(R.id.detailview);
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setLightTouchEnabled(true);
		webSetting.setSupportZoom(false);
		mWebView.setHapticFeedbackEnabled(false);
		// 页面中的JavaScript通过"android"调用本Activity的方法
		mWebView.addJavascriptInterface(this, "android");
		mWebView.loadUrl("file:///android_asset/www/waterfall/index.html");
		mWebView.setVisibility(View.VISIBLE);
		mWebView.requestFocus();
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		updateList();
	}
	
	public void updateList(){
		// Without a network connection the refresh is skipped, and a pulled header closes at once.
		if(DeviceUtil.checkNet(context)){
			showProgressDialog(this);
			onAutoRefresh();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// firstTime still holds the value from the loaded content here, before the
					// reset below.
					tempList = SchSceneryManager.updateList(context,type,firstTime);
					if(tempList.size()>0){
						// Clearing both cursors makes the next getList start from the beginning
						// and set firstTime again.
						lastTime=null;
						firstTime =null;
						imageList.clear();
						nameList.clear();
						latList.clear();
						lonList.clear();
					}
					handler.sendEmptyMessage(3);
				}
			}).start();
		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}
	
	@JavascriptInterface
	public void getList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				tempList = SchSceneryManager.getList(context,type,lastTime);
				if(tempList.size()>0){
					for(Image image :tempList){
						imageList.add(image.getImage());
						nameList.add(image.getName());
						latList.add(image.getLatitude());
						lonList.add(image.getLongitude());
					}
					// lastTime is null only for the first batch after create or reset, so
					// firstTime is set once per load. For example, a batch with times t1 to t20
					// gives firstTime t1 and lastTime t20, and the next call passes t20.
					if(lastTime ==null){
						firstTime = tempList.get(0).getTime();
					}
					lastTime = tempList.get(tempList.size()-1).getTime();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only tempList, the latest batch, is formatted and passed to fillDiv; the footer
				// is completed even when nothing came back.
				if(tempList.size()>0){
					String imgList = SchSceneryManager.formatImage(tempList);
					String namelist = SchSceneryManager.formatName(tempList);
					Logger.info("imgList" + imgList);
					Logger.info("namelist" + namelist);
					// Both strings are escaped so that quotes or line breaks inside them cannot
					// end the JavaScript string literal early.
					mWebView.loadUrl("javascript:fillDiv('" + escapeJsString(imgList) + "','" + escapeJsString(namelist) + "')");
				}
				dismiss();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 2:
				mWebView.loadUrl("javascript:showRefresh()");
				dismiss();
				break;
			case 3:
				mPullToRefreshView.onHeaderRefreshComplete();
				if(tempList.size()>0){
					Logger.info("refresh");
					// The page is reloaded only when the update returned new items; its getList
					// closes the dialog. Otherwise the current content stays and the dialog closes.
					mWebView.loadUrl("file:///android_asset/www/waterfall/index.html");
				} else {
					dismiss();
				}
				completeAutoRefresh();
				break;
			default:
				break;
			}
		}
	};
	
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getList();
	}

	public void dismiss() {
		hideProgressDialog();
	}
	
	/**
	 * 显示图片
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void showImage(String url) {
		Logger.info("url\n" + url);
		// indexOf gives the first match, or -1 when the url is not among the loaded images, and
		// that value is passed unchanged as the start index.
		int index = imageList.indexOf(url);
		Logger.info("index\n" + index);
		Intent intent = new Intent(SchSceneryActivity.this,
				PhotoExpolorActivity.class);
		intent.putExtra("index", index);
		List<Photo> photos = new ArrayList<Photo>();
		// Builds one Photo per loaded image from the four parallel lists at the same index.
		for (int i = 0; i < imageList.size(); i++) {
			Photo photo = new Photo();
			photo.setImage(imageList.get(i));
			photo.setName(nameList.get(i));
			photo.setLats(latList.get(i));
			photo.setLons(lonList.get(i));
			photos.add(photo);
		}
		intent.putExtra("photos", photos.toArray());
		startActivity(intent);
	}
	
	/**
	 * 获得图片的路径
	 * @param fileUrl 文件在服务器的地址
	 * @return
	 */
	@JavascriptInterface
	public String getImagePath(String fileUrl) {
		Logger.info("getImagePath: " + fileUrl);

		// Called from the page to map a server image URL to a local file path through ImageUtil.
		return ImageUtil.getImageSdcardPath(this, fileUrl);
	}
}
