/*
 * Form that adds a person to one of the user's own groups. The groups load on a worker thread, and
 * message 0 fills groupNames and labels the group button. The button opens a radio dialog that
 * sets index. Save validates the form and calls ConstactsManager.savePerson on a worker thread. An
 * empty result sends success message 1, and any other text sends message 2, which shows that text.
 * The back key is intercepted so leaving can be confirmed.
 */
package com.dk.mp.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dk.mp.apps.contacts.entity.MyGroup;
import com.dk.mp.apps.contacts.entity.Person;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.activity.dialog.ListRadioDialog;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.StringUtils;

import java.util.List;
import java.util.UUID;

public class ContactsAddPersonActivity extends MyActivity implements android.view.View.OnClickListener{
	private Context context = ContactsAddPersonActivity.this;
	private Button save;
	private EditText name;
	private Button spinner;
	private EditText tel;

	private List<MyGroup> list ;
	private String[] groupNames;
	private Person person;
	/**
	 * Holds the text savePerson returns, and message 2 shows it; until a save runs it holds the
	 * default failure text.
	 */
	private String result = "操作失败";
	private boolean isEdit = false;
	/**
	 * Position of the chosen group in both list and groupNames; 0 makes the first group the
	 * default.
	 */
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_contacts_addperson);
		setTitle("新增联系人");
		findView();
		initData();
	}

	private void initData() {
		showProgressDialog(context);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				list = ConstactsManager.getMyGroupList(context);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}

	private void findView() {
		save = (Button) findViewById(R.id.save);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		
		spinner = (Button) findViewById(R.id.type);
		spinner.setOnClickListener(this);
		tel = (EditText) findViewById(R.id.tel);
		
		
	
		save.setOnClickListener(this);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hideProgressDialog();
				if(list!=null){
					// groupNames is built in the same order as list, so one index addresses both.
					groupNames = new String[list.size()];
					for(int i=0;i<list.size();i++){
						groupNames[i] = list.get(i).getNameMyGroup();
					}
					// Without a group the button stays empty.
					if(groupNames.length>0)
						spinner.setText(groupNames[index]);
				}
				break;
			case 1:
				
				hideProgressDialog();
				showMessage("操作成功");
				// RESULT_OK lets the calling screen know a person was saved.
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
				finish();
				break;
			case 2:
				hideProgressDialog();
				showMessage(result);
				break;
		

			default:
				hideProgressDialog();
				break;
			}
		};

	};

	private void submit() {
		// Without a network the method returns silently, with no message.
		if(!DeviceUtil.checkNet(context))
			return;
		// Requires a name, a phone number and at least one loaded group.
		if(!StringUtils.isNotEmpty(name.getText().toString())||!StringUtils.isNotEmpty(tel.getText().toString())||list==null||list.isEmpty()){
			showMessage("请填写完整");
			return;
		}
		
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The Person is kept across attempts, so a retry after a failed save reuses the
				// same random UUID instead of making a new one.
				if (person == null) {
					person = new Person();
					person.setIdUser(UUID.randomUUID().toString());
				}

				person.setName(name.getText().toString());
				person.setTel(tel.getText().toString());

				// For example, if the second group was picked in the dialog, index is 1 and
				// list.get(1)'s id is sent.
				String id = list.get(index).getIdMyGroup();
				result = ConstactsManager.savePerson(context, id, person);
				if (!StringUtils.isNotEmpty(result))
					handler.sendEmptyMessage(1);
				else
					handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * When isEdit is false, a dialog asks before finishing; otherwise the screen finishes at once
	 * and sets RESULT_OK first only if result is null.
	 */
	public void exitEdit() {
		if (!isEdit) {
			AlertDialog dialog = new AlertDialog(context);
			dialog.show("提示", "确定放弃编辑的信息？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			if (result == null) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 拦截返回键
			exitEdit();
			// Returning true consumes the back key, so the default finish does not run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		// groupNames stays null until message 0 arrives, so taps on the group button before then
		// do nothing.
		if (v.getId() == R.id.type && groupNames != null) {
            final ListRadioDialog dialog = new ListRadioDialog(context);
            dialog.show(groupNames, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long id) {
                    dialog.cancel();
                    spinner.setText(groupNames[position]);
                    index=position;
                }
            });

        } else if (v.getId() == R.id.save) {
			submit();
		}
	}
}
