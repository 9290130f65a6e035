/*
 * Shows the library home screen with entry points to search, my books, favourites, reading plans
 * and more. When online it counts current borrows, due reminders, favourites and plans on a worker
 * thread. The counts are stored in fields, and the main-thread handler then writes them into the
 * sub-title views. Offline it shows a no-network panel instead; tapping the panel retries. A
 * broadcast receiver, registered in findView and removed in onDestroy, refreshes the plan or
 * favourite count when another screen sends a "plan" or "store" broadcast.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;

import java.util.List;

/**
 * 校园图书馆
 */
@SuppressLint("HandlerLeak")
public class LibraryActivity extends MyActivity implements View.OnClickListener {
	private Context context = this;
	private LinearLayout nonetwork;
	private LinearLayout plan;
	private LinearLayout layout_content;
	private LinearLayout more;
	private LinearLayout mybook;
	private LinearLayout search;
	private LinearLayout store;
	private TextView mybook_sub;
	private TextView plan_sub;
	private TextView store_sub;
	/**
	 * Written on the worker thread and read by the handler after message 1 arrives.
	 */
	private int num_borrow;//在借数量
	/**
	 * Incremented per alerted record and never reset, so each online load adds to the value from
	 * earlier loads.
	 */
	private int num_alerm;//提醒数量
	private int num_plan;//想要阅读的数量
	private int num_store;//收藏的图书数量
	/**
	 * Created when the activity is constructed, so it runs on the main thread, and message 1 can
	 * safely update the text views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
				case 1:
					mybook_sub.setText(Html.fromHtml("正在阅读 <font color='#4c87d2'>("+num_borrow+")</font>  还书提醒 <font color='#ff0000'>("+num_alerm+")</font>"));
					plan_sub.setText(Html.fromHtml("我想要阅读 的图书<font color='#4c87d2'> ("+num_plan+")</font>"));
					store_sub.setText(Html.fromHtml("我收藏的图书 <font color='#4c87d2'>("+num_store+")</font>"));
					break;
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_library);
		setTitle(R.string.library_title);
		findView();

		// Must come after findView, because it uses the layouts that findView looks up.
		loadCounts();
	}

	private void loadCounts(){
		if(DeviceUtil.checkNet(this)){
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread, because this call may reach the network and then
					// reads the database.
					List<BookRecord> borrows = LibraryManager.getBorrowNow(context);
					num_borrow = borrows.size();
					for (int i=0;i<num_borrow;i++) {
						if(borrows.get(i).isAlert()){
							num_alerm += 1;
						}
					}
					num_store = new LibraryDBHelper(context).storeList().size();
					num_plan = new LibraryDBHelper(context).planList().size();
					// Message 1 is the only message the handler acts on; any other what value just
					// hides the progress dialog.
					handler.sendEmptyMessage(1);
				}
			}).start();
			// The content becomes visible at once, before the counts arrive, so the sub-titles
			// show their layout defaults until the handler fills them.
			layout_content.setVisibility(View.VISIBLE);
			nonetwork.setVisibility(View.GONE);
		}else{

			layout_content.setVisibility(View.GONE);
			nonetwork.setVisibility(View.VISIBLE);
		}
	}	
	
	public void findView(){
		mybook_sub = (TextView) this.findViewById(R.id.mybook_sub);
		plan_sub = (TextView) this.findViewById(R.id.plan_sub);
		store_sub = (TextView) this.findViewById(R.id.store_sub);
		
		
		nonetwork = (LinearLayout) this.findViewById(R.id.nonetwork);
		mybook = (LinearLayout) this.findViewById(R.id.mybook);
		layout_content = (LinearLayout) this.findViewById(R.id.layout_content);
		search = (LinearLayout) this.findViewById(R.id.search);
		store = (LinearLayout) this.findViewById(R.id.store);
		plan = (LinearLayout) this.findViewById(R.id.plan);
		more = (LinearLayout) this.findViewById(R.id.more);

		mybook.setOnClickListener(this);
		search.setOnClickListener(this);
		store.setOnClickListener(this);
		more.setOnClickListener(this);
		nonetwork.setOnClickListener(this);
		plan.setOnClickListener(this);
		
		// The receiver is registered here and unregistered in onDestroy, so findView must run once
		// per activity, or the extra registration stays behind.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("plan");
		mFilter.addAction("store"); 
		registerReceiver(receiver, mFilter);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.search){
			Intent intent = new Intent(this, LibraryQueryTabActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.mybook){
			Intent intent = new Intent(this, LibraryMyActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.store){
			Intent intent = new Intent(this, LibraryStoreActivity.class);
			startActivityForResult(intent, 1);
		}else if(v.getId()==R.id.more){
			Intent intent = new Intent(this, LibraryMoreActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.nonetwork){
			loadCounts();
		}else if(v.getId()==R.id.plan){
			Intent intent = new Intent(this, LibraryPlanActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
	    public void onReceive(Context context, Intent intent) {
	    	// The count is re-read from the local database rather than taken from the broadcast.
	    	// onReceive runs on the main thread, so the view can be updated directly.
	    	if(intent.getAction().equals("plan")){
				num_plan = new LibraryDBHelper(context).planList().size();
				plan_sub.setText(Html.fromHtml("我想要阅读 的图书<font color='#4c87d2'> ("+num_plan+")</font>"));
	    	}else if(intent.getAction().equals("store")){
	    		num_store = new LibraryDBHelper(context).storeList().size();
	    		store_sub.setText(Html.fromHtml("我收藏的图书 <font color='#4c87d2'>("+num_store+")</font>"));
	    	}
	    }
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
