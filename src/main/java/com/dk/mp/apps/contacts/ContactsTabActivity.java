/*
 * Hosts the contacts screen as two tabs, "部门" and "群组", each a ContactsListActivity given its tab
 * index as "id". onCreate builds the tabs at once or first runs a sync, depending on the database
 * check. update syncs on a worker thread and reports through handler messages. Message 3 builds
 * the tabs after a first-load sync. Message 4 stops the spinner, shows the result and broadcasts
 * "ContactsListActivity" so open lists reload. Message 1, posted by init, may prompt for an update
 * when the last check is over seven days old, then creates the tabs.
 */
package com.dk.mp.apps.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.dk.mp.apps.contacts.db.ConstactsDBHelper;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.view.button.LoadingButton;
import com.dk.mp.core.view.tabhost.AnimTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsTabActivity extends AnimTabActivity{

	private List<String> types;
	private LoadingButton right;
	private FrameLayout rightView;
	private AlertDialog alert;
	private String result;
	/**
	 * Value from getCheckTime, set in init and tested in message 1; a successful sync resets it to
	 * 0.
	 */
	private long days=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("通讯录");
		right = new LoadingButton(this);
        rightView = (FrameLayout)findViewById(R.id.rightView);
        rightView.removeAllViews();
        rightView.addView(right); 
        // Keeps the tab bar in step with swipes between pages.
        pager.setOnPageChangeListener(new MyChangeListener());
        ConstactsDBHelper dbHelper = new ConstactsDBHelper(context);
        right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the tap does nothing: no spinner and no message.
				if(DeviceUtil.checkNet(context)){
					update(false);
				}
			}
		});
        // When checkEmpty is true the tabs are built at once. Otherwise a sync runs first and the
        // tabs are built after it ends (message 3).
        if(dbHelper.checkEmpty()){
        	init();
        }else {
        	this.showProgressDialog(this);
        	update(true);
        }
	}
	
	private void init(){
		// Read before message 1 is posted; for example, 8 triggers the update prompt, while 7 does
		// not.
		days=ConstactsManager.getCheckTime(context);
		types= new ArrayList<String>();
		types.add("部门"); 
		types.add("群组");
		this.handler.sendEmptyMessage(1);
	}
	
    /**
     * 更新
     * @param firstLoad 
     */
	private void update(final boolean firstLoad) {
		right.loading();
		new Thread() { 
			public void run() {		
				// Closes the stale-update prompt, if one is showing, before the sync begins.
				if(alert!=null){alert.cancel();}
				// The default success text; only the failure branch replaces it.
				result="通讯录更新完毕";
				if(ConstactsManager.synchContacts(context)){
					// Zeroed so that init, when it runs after this sync, rereads the check time
					// instead of reusing the stale count.
					days=0;
					Logger.info("update-----bool:"+firstLoad );
					// A first load only needs the tabs built; a refresh goes to message 4 instead,
					// so open lists reload and the result is shown.
					if(firstLoad){handler.sendEmptyMessage(3); } else {
						handler.sendEmptyMessage(4);
					}
				}else{
					// A failed sync says so; a first launch still builds the tabs, which a refresh fills.
					result=getString(R.string.contacts_fail);
					handler.sendEmptyMessage(4);
					if(firstLoad){handler.sendEmptyMessage(3); }
				}
			}
		}.start(); 
	} 
	
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case 1:
				// Strictly greater than 7: a count of 7 builds the tabs without asking.
				if(days>7){ 
					alert=new AlertDialog(context);
					alert.show("更新通讯录", "您已经 "+days+"天没有更新通讯录了，请更新通讯录",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							update(false);
						}
					});
				}
				// Tab i gets "id" i, so tab 0 is the department list and tab 1 the group list.
				for(int i=0;i<types.size();i++){
					Intent intent = new Intent(ContactsTabActivity.this,ContactsListActivity.class);
					intent.putExtra("id", i);
					setIndicator(types.get(i), i,intent);
				}
				initTabWidth();
				break; 
			case 3: 
				right.stopLoading(false);
				hideProgressDialog();
				init(); 
				break;
			case 4: 
				right.stopLoading(false);
				showMessage(result);
				// Sent after failed syncs as well, so open lists reload either way.
				sendBroadcast(); 
				break;
			}
		}
	};
	

	public void sendBroadcast() {
		Intent intent = new Intent();
		// The action must equal the one the list screens register in their IntentFilter.
		intent.setAction("ContactsListActivity"); //action与接收器相同
		sendBroadcast(intent);
	}
	public class MyChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
		 * offsetPx:当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPx) {

		}

		@Override
		public void onPageSelected(int position) {
			// Moves the tab selection to the page the pager just settled on.
			changeTab(position);
		}
	}
}
