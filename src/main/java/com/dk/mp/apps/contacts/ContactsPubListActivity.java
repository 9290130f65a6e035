/*
 * Lists either departments or groups, chosen by the int extra "id" (0 departments, 1 groups).
 * getList fetches a Contacts object on a worker thread and posts message 1, and the handler binds
 * the matching list. Each adapter is created once and refreshed on later loads. A broadcast with
 * action "ContactsListActivity" triggers a reload; the receiver is registered in onCreate and
 * unregistered in onDestroy. Tapping a row opens ContactsPersonListActivity with the entry's id,
 * name and a type of "depart" or "group".
 */
package com.dk.mp.apps.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.mp.apps.contacts.adapter.DepartAdapter;
import com.dk.mp.apps.contacts.adapter.GroupAdapter;
import com.dk.mp.apps.contacts.entity.Contacts;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;

/**
 * 联系人列表
 */
public class ContactsPubListActivity extends MyActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private DepartAdapter adapter1;
	private GroupAdapter adapter2;
	private String result;
	private Context context=this;
	private Contacts contacts;
	/**
	 * Defaults to 0 (departments) when the extra is absent; any value other than 0 or 1 leaves the
	 * list unbound.
	 */
	int index=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.core_listview);
        index = getIntent().getIntExtra("id", 0);
        initViews();
        // The dialog appears only for the first load; reloads started by the broadcast run without
        // it.
        this.showProgressDialog(context, getString(R.string.contacts_wait));
        getList();
        
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ContactsListActivity");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast with the registered action refetches everything; the handler then
			// refreshes the existing adapter rather than creating a new one.
			getList();
		}
	};

	private void initViews() {
		listView=(ListView)findViewById(R.id.listView);
		listView.setBackgroundResource(R.color.white);
		listView.setOnItemClickListener(this);
	}
	
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so it closes for every message, including reloads that
			// never showed it.
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				if(index==0){
					if(adapter1==null){
						adapter1=new DepartAdapter(context,contacts.getDepartMentList());
						listView.setAdapter(adapter1);
					}else{
						adapter1.setList(contacts.getDepartMentList());
						adapter1.notifyDataSetChanged();
					}
				}else if(index==1){
					if(adapter2==null){
						adapter2=new GroupAdapter(context,contacts.getGroupList());
						listView.setAdapter(adapter2);
					}else{
						adapter2.setList(contacts.getGroupList());
						adapter2.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				showMessage(result);
				break;
			case 3:
				showMessage(result);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		Intent intent =new Intent(context,ContactsPersonListActivity.class);
		// For any index other than 0 or 1 the intent is started with no extras.
		if(index==0){
			intent.putExtra("id", contacts.getDepartMentList().get(position).getIdDepart());
			intent.putExtra("type", "depart");
			intent.putExtra("name", contacts.getDepartMentList().get(position).getNameDepart());
		}else if(index==1){
			intent.putExtra("id", contacts.getGroupList().get(position).getIdGroup());
			intent.putExtra("type", "group");
			intent.putExtra("name", contacts.getGroupList().get(position).getNameGroup()); 
		}
		startActivity(intent);
	}
	
	public void getList()
	{
		new Thread()
		{ 
			public void run() { 
				// Replaced on every reload; the handler and onItemClick both read whichever
				// Contacts object was stored last.
				contacts=ConstactsManager.getContacts(context, index);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
}
