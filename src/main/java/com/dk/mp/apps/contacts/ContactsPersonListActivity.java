/*
 * Shows the people in one department, group or personal group, named by the launching intent's
 * extras, and loads them off the UI thread. onCreate reads type, id and name, wires the views,
 * then calls getList. The worker thread picks a ConstactsManager query by type and posts message 0
 * for a non-empty result or 1 for an empty one. The handler binds the list or shows the empty
 * view. Row taps open ContactsUserActivity, and the right button opens BatchActivity for the same
 * target.
 */
package com.dk.mp.apps.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dk.mp.apps.contacts.adapter.PersonAdapter;
import com.dk.mp.apps.contacts.entity.Person;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.List;

/**
 * 联系人列表
 */
public class ContactsPersonListActivity extends MyActivity{
	/**
	 * type picks the query in getList ("depart", "group", or anything else for the personal-group
	 * query), and all three values are passed on unchanged to the screens opened from here.
	 */
	private String type,targetId,nameType;//type group depart
	private ListView listView;
	/**
	 * Assigned by the worker thread and read by the handler and the row listener; each load
	 * replaces it entirely.
	 */
	private List<Person> list;
	private PersonAdapter adapter;
	private Context context=this;
	private ImageButton right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.core_mylistview);
        
        type = getIntent().getStringExtra("type");
        targetId = getIntent().getStringExtra("id");
        nameType = getIntent().getStringExtra("name");
        this.setTitle(nameType);
        initViews();
        getList();
        this.setRightButton(R.drawable.contacts_move_to_phone);
    }

	private void initViews() {
		right=(ImageButton)findViewById(R.id.right);
		listView=(ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,ContactsUserActivity.class);
				intent.putExtra("id", targetId);
				intent.putExtra("type", type);
				intent.putExtra("nameType", nameType);
				// position indexes list directly, which matches the rows only because the adapter
				// was given this same list.
				intent.putExtra("idUser", list.get(position).getIdUser());
				startActivity(intent);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,BatchActivity.class);
				intent.putExtra("type", "daochu");
				intent.putExtra("id", targetId); 
				intent.putExtra("from", type);
				startActivity(intent);
			}
		});
	}
	
    private Handler handler = new Handler() {  
        public void handleMessage(Message msg) {   
           switch (msg.what) {
			case 0:
				// The first load creates the adapter; any later getList call reuses it and swaps
				// in the new list.
				if(adapter==null)
				{
					adapter=new PersonAdapter(context,list);
					listView.setAdapter(adapter); 
				}else
				{
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				listView.setVisibility(View.GONE);
				failView("这里一个人也没有", R.drawable.contacts_noperson);
				break;
			}
           // Placed after the switch so the dialog from getList is dismissed for both the filled
           // and the empty outcome.
           hideProgressDialog();
        }  
    }; 
	
	public void getList()
	{
		this.showProgressDialog(context);
		new Thread()
		{ 
			public void run() { 
				if("depart".equals(type)){
					list=ConstactsManager.getPersonListByFepart(context, targetId);
				}else if("group".equals(type)){
					list=ConstactsManager.getPersonListByGroup(context, targetId);
				}else{
					list=ConstactsManager.getPersonListByMyGroup(context, targetId);
				}
			
				// An empty result hides the ListView and shows the "nobody here" view instead of
				// an empty list.
				if(list.size()>0)
				{
					handler.sendEmptyMessage(0);
				}else
				{
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
}
