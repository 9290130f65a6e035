/*
 * Shows one contact and lets the user call or text them, save them to the phone's address book, or
 * view their photo. The intent supplies type, id, idUser and nameType. getPerson fetches the
 * Person on a worker thread and posts message 0. The handler fills the views and uses an
 * AddressDBHelper lookup by phone number to pick which save buttons stay visible. Saves run on
 * worker threads through CursorDBHelper.insertPerson and post message 2 to show result. onClick
 * ignores every tap until person is set.
 */
package com.dk.mp.apps.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.contacts.db.CursorDBHelper;
import com.dk.mp.apps.contacts.entity.MyGroup;
import com.dk.mp.apps.contacts.entity.Person;
import com.dk.mp.apps.contacts.manager.ConstactsManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.sqlite.address.Address;
import com.dk.mp.core.sqlite.address.AddressDBHelper;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactsUserActivity extends MyActivity implements View.OnClickListener{
	private ImageView photo; 
	private TextView name,spinner,tel;
	private Button save_photo,save,call,sms;
	private Person person;
	private String idUser,type,idType;
	/**
	 * onClick overwrites this with an action label before a save, and the save thread appends a
	 * success suffix to it.
	 */
	private String result="操作失败";
	private Context context=this;
	public List<MyGroup> myGroupList=new ArrayList<MyGroup>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_contacts_user);
        this.setTitle("联系人");
        findView();
        initData();
    }
	
	private void initData(){
		type=this.getIntent().getStringExtra("type");
		idType=this.getIntent().getStringExtra("id"); 
		idUser=this.getIntent().getStringExtra("idUser"); 
		// The group or department name from the list screen is shown as passed, without a lookup.
		spinner.setText(this.getIntent().getStringExtra("nameType")); 
		getPerson(); 
	}

	private void findView() {
		photo = (ImageView)findViewById(R.id.photo);
		save = (Button)findViewById(R.id.save); 
		save_photo=(Button)findViewById(R.id.save_photo);
		call = (Button)findViewById(R.id.call);
		sms = (Button)findViewById(R.id.sms);
		name = (TextView)findViewById(R.id.name);
		spinner = (TextView)findViewById(R.id.type);
		tel = (TextView)findViewById(R.id.tel);

		call.setOnClickListener(this);
		sms.setOnClickListener(this);
		save.setOnClickListener(this);
		photo.setOnClickListener(this);
		save_photo.setOnClickListener(this);
	}
	
	 /**
	  * Message 0 fills the fields from person once the fetch has finished; message 2 shows the
	  * status of a save.
	  */
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (person != null) {
					photo.setTag(person.getPhoto());
					new CanvasImageTask().execute(photo);
					name.setText(person.getName());
					tel.setText(person.getTel());
				}
				// The lookup is by phone number and is skipped when person is null. If the number
				// is found, save is hidden and save_photo stays only when the person has a photo.
				// If it is not found, only save stays. For example, a known number with an empty
				// photo hides both buttons.
				Address address=person==null?null:AddressDBHelper.getAddress(context, person.getTel());
				if(address!=null){
					if(!StringUtils.isNotEmpty(person.getPhoto())){
						save_photo.setVisibility(View.GONE);
					}
					save.setVisibility(View.GONE);
				}else{
					save_photo.setVisibility(View.GONE);
				}
				break;
			case 2:
				showMessage(result);
				break;
			}
			// Runs for every message, closing the dialog opened by getPerson, insertPerson or
			// savePhoto.
			hideProgressDialog();
		}
	};
	
	 /** 
	  * 获取个人资料
	  */
	private void getPerson(){ 
		this.showProgressDialog(context);
		new Thread()
		{ 
			public void run() {   
				// May leave person null; message 0 and onClick both check for that.
				person=ConstactsManager.getPerson(context, type, idType, idUser); 
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Without a person (not found, or not loaded yet) there is nothing to call, save or show.
		if(person==null)
			return;
		if(v.getId()==R.id.call){
			// Dials the number shown in the view, which message 0 set from person.getTel().
			DeviceUtil.call(context, tel.getText().toString());
		}else if(v.getId()==R.id.sms){
			DeviceUtil.sms(context, tel.getText().toString(), null);	
		}else if(v.getId()==R.id.save){
			// The label is set before the thread starts, so the suffix the thread appends lands on
			// this text.
			result="保存手机通讯录";
			insertPerson(person);
		}else if(v.getId()==R.id.save_photo){
			result="保存头像到手机通讯录";
			savePhoto(person);
		}else if(v.getId()==R.id.photo){
			// Opens the viewer only when there is a photo, passing a one-item array and index 0.
			if(StringUtils.isNotEmpty(person.getPhoto())){
				Intent intent=new Intent(context,PhotoExpolorActivity.class);
				intent.putExtra("index", 0);
				List<Photo> photos=new ArrayList<Photo>();
				Photo p= new Photo();
				p.setImage(person.getPhoto());
				p.setName(person.getName());
				photos.add(p);
				intent.putExtra("photos",photos.toArray());
				startActivity(intent); 
			}
		}
	}
	
	private void insertPerson(final Person p){
		this.showProgressDialog(this);
		new Thread()
		{
			public void run() {
				// The photo bytes from ImageUtil.getImage go into the same insert that savePhoto
				// performs.
				CursorDBHelper.insertPerson(context, p.getName(), p.getTel(), ImageUtil.getImage(p.getPhoto()));
				result += "成功";
				handler.sendEmptyMessage(2);
			}
		}.start();
	}
	
	private void savePhoto(final Person p){
		this.showProgressDialog(this);
		new Thread()
		{ 
			public void run() {
				// Same call as in insertPerson; only the label set in onClick differs.
				CursorDBHelper.insertPerson(context, p.getName(), p.getTel(), ImageUtil.getImage(p.getPhoto())); 
				result += "成功";
				handler.sendEmptyMessage(2);
			}
		}.start();
	}
}
