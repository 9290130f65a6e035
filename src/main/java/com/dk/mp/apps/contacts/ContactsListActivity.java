/*
 * Shows one contact category chosen by the "id" extra: 0 for departments, 1 for public groups and
 * 2 for the user's own groups. getList fetches a Contacts object on a worker thread, and message 1
 * binds the matching list, creating its adapter the first time and refreshing it later. A
 * broadcast with action "ContactsListActivity" triggers a reload; the receiver is registered in
 * onCreate and unregistered in onDestroy. Tapping a row opens ContactsPersonListActivity with that
 * row's id, type and name.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.mp.apps.contacts.adapter.DepartAdapter;
import com.dk.mp.apps.contacts.adapter.GroupAdapter;
import com.dk.mp.apps.contacts.adapter.MyGroupAdapter;
import com.dk.mp.apps.contacts.entity.Contacts;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;

public class ContactsListActivity extends MyActivity implements
		AdapterView.OnItemClickListener {
	private Context context = ContactsListActivity.this;
	private ListView listView;

	private DepartAdapter adapter1;
	private GroupAdapter adapter2;
	private MyGroupAdapter adapter3;
	private String result;
	private int index = 0;
	private Contacts contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_contacts_group);
		// Without the extra, index is 0 and departments are shown.
		index = getIntent().getIntExtra("id", 0);
		initViews();
		showProgressDialog(context, getString(R.string.contacts_wait));
		getList();
		
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ContactsListActivity");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is hidden for every message, before the switch.
			hideProgressDialog();
			switch (msg.what) {
			case 1:
				// A reload undoes an earlier empty view; an empty category shows it again below.
				listView.setVisibility(View.VISIBLE);
				View fail = findViewById(R.id.neterror);
				if(fail != null) ((ViewGroup) fail.getParent()).removeView(fail);
				if(index == 0){
					// Each adapter is created and bound once, and later reloads swap its data in
					// place so the list keeps the same adapter.
					if (adapter1 == null) {
						adapter1 = new DepartAdapter(context, contacts.getDepartMentList());
						listView.setAdapter(adapter1);
					} else {
						adapter1.setList(contacts.getDepartMentList());
						adapter1.notifyDataSetChanged();
					}
					// contacts and the list of the chosen category must be non-null here.
					if(contacts.getDepartMentList().size()==0){
						listView.setVisibility(View.GONE);
						failView("这里空空如也",R.drawable.list_empty_icon);
					}
				}else if(index == 1){//公共组
					if (adapter2 == null) {
						adapter2 = new GroupAdapter(context, contacts.getGroupList());
						listView.setAdapter(adapter2);
					} else {
						adapter2.setList(contacts.getGroupList());
						adapter2.notifyDataSetChanged();
					}
					if(contacts.getGroupList().size()==0){
						listView.setVisibility(View.GONE);
						failView("这里空空如也",R.drawable.list_empty_icon);
					}
				}else if(index == 2){//我的通讯录
					if (adapter3 == null) {
						adapter3 = new MyGroupAdapter(context, contacts.getMyGroupList());
						listView.setAdapter(adapter3);
					} else {
						adapter3.setList(contacts.getMyGroupList());
						adapter3.notifyDataSetChanged();
					}
					if(contacts.getMyGroupList().size()==0){
						listView.setVisibility(View.GONE);
						failView("这里空空如也",R.drawable.list_empty_icon);
					}
				}
				break;
			case 2:
				showMessage(result);
				break;
			case 3:
				showMessage(result);
				break;
			default:
				break;
			}
		};
	};

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setBackgroundResource(R.color.white);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(context, ContactsPersonListActivity.class);
		// Indices 0 and 1 read the row from contacts, and 2 reads it from adapter3's list; the
		// type extras are "depart", "group" and "address".
		if(index == 0){
			intent.putExtra("id", contacts.getDepartMentList().get(position).getIdDepart());
			intent.putExtra("type", "depart");
			intent.putExtra("name", contacts.getDepartMentList().get(position).getNameDepart());
		}else if(index == 1){
			intent.putExtra("id", contacts.getGroupList().get(position).getIdGroup());
			intent.putExtra("type", "group");
			intent.putExtra("name", contacts.getGroupList().get(position).getNameGroup());
		}else if(index == 2){
			intent.putExtra("id", adapter3.getList().get(position).getIdMyGroup());
			intent.putExtra("type", "address");
			intent.putExtra("name", adapter3.getList().get(position).getNameMyGroup());
		}
		startActivity(intent);
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A reload from a broadcast does not show the progress dialog again.
			getList();
		}
	};
	
	public void getList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// contacts is written on this worker thread and read on the main thread only after
				// message 1.
				contacts = ConstactsManager.getContacts(context,index);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

}
