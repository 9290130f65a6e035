/*
 * Shows the card holder's name, number, status and balance, and sends taps to the dialer, the
 * transaction list, the lost-and-found tabs, the problem list or the yearly stats. onCreate
 * fetches the card info on a worker thread, then posts message 1 so the handler runs setValues on
 * the main thread. cardInfo and num are shared between that worker and the click handlers.
 */
package com.dk.mp.apps.schoolcard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.apps.schoolcard.R;
import com.dk.mp.apps.schoolcard.entity.CardInfo;
import com.dk.mp.apps.schoolcard.manager.CardManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.TimeUtils;

@SuppressLint("HandlerLeak") 
public class CardActivity extends MyActivity implements View.OnClickListener {
	private LinearLayout lin_cjwt, lin_xksk, lin_dhgs,line_tongji;
	private Context context = this;
	CardInfo cardInfo;
	private TextView txt_name, txt_no, txt_status, txt_balance;
	private Button btn_search;
	private ImageButton right;
	/**
	 * Number used by the dial row; it keeps this starting value until the loaded card info
	 * replaces it.
	 */
	private String num = "025";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_main);
		setTitle(R.string.card_title);
		findView();
		showProgressDialog(this);
		 new Thread(new Runnable() {
			public void run() {
				cardInfo = CardManager.getCardInfo(context);
				num = cardInfo.getNum();
				// Views may only be touched on the main thread, so the worker posts message 1
				// instead of calling setValues itself.
				handler.sendEmptyMessage(1);
				hideProgressDialog();
			}
		}).start();
	}

	@SuppressLint("SimpleDateFormat") 
	public void findView() {
		line_tongji = (LinearLayout) findViewById(R.id.line_tongji);
		lin_dhgs = (LinearLayout) findViewById(R.id.line_dhgs);
		lin_xksk = (LinearLayout) findViewById(R.id.line_xksk);
		lin_cjwt = (LinearLayout) findViewById(R.id.line_cjwt);
		txt_name = (TextView) findViewById(R.id.card_user);
		txt_no = (TextView) findViewById(R.id.no_card);
		txt_status = (TextView) findViewById(R.id.txt_status);
		txt_balance = (TextView) findViewById(R.id.txt_blance);
		btn_search = (Button) findViewById(R.id.btn_query);
		lin_dhgs.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		lin_xksk.setOnClickListener(this);
		lin_cjwt.setOnClickListener(this);
		line_tongji.setOnClickListener(this);
	}


	/**
	 * Runs on the main thread; only message 1 does anything.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setValues();
				break;
			default:
				break;
			}
		}
	};


	public void setValues() {
		if (StringUtils.isNotEmpty(cardInfo.getCardName())) {
			// append keeps the label text already in the view and adds the name after it.
			txt_name.append(cardInfo.getCardName());
		}
		if (StringUtils.isNotEmpty(cardInfo.getCardNo())) {
			// The card number is appended in colour #3f79c2 through an HTML font tag.
			txt_no.append(Html.fromHtml("<font color='#3f79c2'>"+cardInfo.getCardNo()+"</font>"));
		}
		if(StringUtils.isNotEmpty(cardInfo.getStatus())){
			txt_status.setText(cardInfo.getStatus());
		}
		try {
			// The balance arrives as text. For example, "12.5" is shown as "+12.5", while "-3" and
			// "0" are shown unchanged. Text that is not a number throws NumberFormatException,
			// which is caught, leaving the balance view untouched.
			if(Double.parseDouble(cardInfo.getBalance())>0){
				txt_balance.setText("+"+cardInfo.getBalance());
			}else if (Double.parseDouble(cardInfo.getBalance())<0) {
				// a negative balance already carries its minus sign
				txt_balance.setText(cardInfo.getBalance());
			}else{
				txt_balance.setText(cardInfo.getBalance());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(StringUtils.isNotEmpty(cardInfo.getStatus())){
			// Any status other than "正常" is drawn in red.
			if(!"正常".equals(cardInfo.getStatus())){
				txt_status.setTextColor(Color.RED);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == lin_dhgs){
			Uri uri = Uri.parse("tel:"+num);
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,uri);
			context.startActivity(intent);
		}else if(v == btn_search){
			Intent intent = new Intent();
			// The transaction screen is opened for the current month, given as the "month" extra.
			intent.putExtra("month", TimeUtils.getNowMonth());
			intent.setClass(context, CardTranActivity.class);
			startActivity(intent);
		}else if(v == lin_xksk){
			Intent intent = new Intent();
			intent.setClass(context, CardTabActivity.class);
			startActivity(intent);
		}else if(v == lin_cjwt){
			Intent intent = new Intent();
			intent.setClass(context, CardProblemListActivity.class);
			startActivity(intent);
		}else if(v == line_tongji){
			Intent intent = new Intent();
			// The stats screen reads this "cardNo" extra when it loads the yearly figures.
			intent.putExtra("cardNo", cardInfo.getCardNo());
			intent.setClass(context, CardStatsActivity.class);
			startActivity(intent);
		}
	}
}
