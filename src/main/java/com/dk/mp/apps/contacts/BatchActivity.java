/*
 * Shows a checkable list of people for a batch transfer. With type "daochu" it loads people from a
 * department, a group or the user's own group and writes the ticked ones into the phone's
 * contacts. Any other type loads the phone's contacts and uploads the ticked ones to group groupId
 * on the server. Loading and saving run on worker threads and report back through handler with 1
 * (loaded), 2 (saved) or 4 (failed). Ticks live in BatchAdapter's static map keyed by row
 * position, which is shared by row clicks, the three selection buttons and the save.
 */
package com.dk.mp.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dk.mp.apps.contacts.adapter.BatchAdapter;
import com.dk.mp.apps.contacts.db.CursorDBHelper;
import com.dk.mp.apps.contacts.entity.Person;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchActivity extends MyActivity implements android.view.View.OnClickListener{
	private Context context = BatchActivity.this;
	private ListView listView;
	private Button ok,cancel;
	private Button bt_selectall,bt_cancleselectall,bt_deselectall;
	private BatchAdapter mAdapter;
	private List<Person> list;
	/**
	 * "daochu" selects the export-to-phone path, and any other value, null included, selects the
	 * import path.
	 */
	private String type;
	/**
	 * The source group when exporting, the target group when importing.
	 */
	private String groupId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_contacts_batch);
		type = getIntent().getStringExtra("type");
		if("daochu".equals(type)){
			setTitle(R.string.contacts_out);
		}
		else{
			setTitle(R.string.contacts_in);
		}
		groupId = getIntent().getStringExtra("id");
		findView();
		initData();
	}
	
	private void findView() {
		listView = (ListView) findViewById(R.id.listView);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		
		bt_selectall = (Button) findViewById(R.id.bt_selectall);
		bt_cancleselectall = (Button) findViewById(R.id.bt_cancleselectall);
		bt_deselectall = (Button) findViewById(R.id.bt_deselectall);
		
		bt_selectall.setOnClickListener(this);
		bt_cancleselectall.setOnClickListener(this);
		bt_deselectall.setOnClickListener(this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1,
	                int position, long arg3) {
	            // The row's checkbox is toggled and its new state is stored at the row position,
	            // which is where saveSelectedPersons reads it.
	            BatchAdapter.ViewHolder holder = (BatchAdapter.ViewHolder) arg1.getTag();
	            holder.cb.toggle();
	            BatchAdapter.getIsSelected().put(position, holder.cb.isChecked());
	            mAdapter.notifyDataSetChanged();
	        }
	    });
		
	}

	private void initData() {
		 showProgressDialog(this);
		 // list is assigned on this worker thread and only read on the main thread once message 1
		 // arrives.
		 new Thread(new Runnable() {
				@Override
				public void run() {
					if("daochu".equals(type)){
						String from = getIntent().getStringExtra("from");
						// "depart" and "group" pick those sources, and any other value, null
						// included, loads the user's own group.
						if("depart".equals(from))
							list = ConstactsManager.getPersonListByFepart(context,groupId);
						else if("group".equals(from))
							list = ConstactsManager.getPersonListByGroup(context,groupId);
						else
							list = ConstactsManager.getPersonListByMyGroup(context,groupId);
					}
					else
						list = CursorDBHelper.getPhoneContacts(context);
					// Hands over to the main thread, which builds the adapter.
					handler.sendEmptyMessage(1);
				}
			}).start();
		
	}
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				// An empty list sets no adapter on the list view; mAdapter still resets the ticks.
				mAdapter = new BatchAdapter(list, context);
				if(list.size()>0){
					listView.setAdapter(mAdapter);
				}
				
				break;
			case 2:
				showMessage(R.string.contacts_success);
				hideProgressDialog();
				// RESULT_OK tells the calling screen the transfer succeeded.
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 4:
				showMessage(R.string.contacts_fail);
				hideProgressDialog();
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if, but a view has one id, so at most one branch runs per
		// click.
		if(v.getId()==R.id.ok){
			saveSelectedPersons();
		}
		if(v.getId()==R.id.cancel){
			finish();
		}
		
		if(v.getId()==R.id.bt_selectall){
			// These buttons need list and mAdapter, which are first set when message 1 is handled.
			for (int i = 0; i < list.size(); i++) {
	            BatchAdapter.getIsSelected().put(i, true);
	        }
			mAdapter.notifyDataSetChanged();
		}
		// Flips every row: a ticked row becomes unticked and an unticked row becomes ticked.
		if(v.getId()==R.id.bt_cancleselectall){
			for (int i = 0; i < list.size(); i++) {
				if (BatchAdapter.getIsSelected().get(i)) {
	            	BatchAdapter.getIsSelected().put(i, false);
	            } else {
	            	BatchAdapter.getIsSelected().put(i, true);
	            }
	        }
			mAdapter.notifyDataSetChanged();
		}
		// Unticks every row that is ticked.
		if(v.getId()==R.id.bt_deselectall){
			for (int i = 0; i < list.size(); i++) {
	            if (BatchAdapter.getIsSelected().get(i)) {
	            	BatchAdapter.getIsSelected().put(i, false);
	            }
	        }
			mAdapter.notifyDataSetChanged();
			return;
		}
	
	}

	private void saveSelectedPersons() {
		showProgressDialog(BatchActivity.this);
		 new Thread(new Runnable() {
				@Override
				public void run() {
					try{
					List<Person> selected = new ArrayList<Person>();
					HashMap<Integer, Boolean> states = BatchAdapter.getIsSelected();
					// The state of the i-th key decides whether list.get(i) is taken, so selection
					// relies on the i-th key in iteration order being row i.
					Object[] key = states.keySet().toArray();
					for (int i = 0; i < key.length; i++) {
						if (states.get(key[i])) {
							selected.add(list.get(i));
						}
					}
					if("daochu".equals(type)){
						for(int i=0;i<selected.size();i++){
							// Each selected person goes into the phone's contacts with name, phone
							// number and photo bytes from ImageUtil.getImage.
							CursorDBHelper.insertPerson(context, selected.get(i).getName(), selected.get(i).getTel(), ImageUtil.getImage(selected.get(i).getPhoto()));
						}
						handler.sendEmptyMessage(2);
						
					}else{
					if(DeviceUtil.checkNet(context)){
							String result= ConstactsManager.savePerson(context,groupId,selected);
							// An empty result means success (2), and any text means failure (4).
							// Without a network connection nothing is sent, which is a failure (4)
							// too.
							if(!StringUtils.isNotEmpty(result))
								handler.sendEmptyMessage(2);
							else
								handler.sendEmptyMessage(4);
						}else
							handler.sendEmptyMessage(4);
					}
					}catch(Exception e){
						// Any exception during saving is reported as failure code 4.
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}
				}
			}).start();
		
	}
}
