/*
 * Fetches the people of a course on a background thread, using the idCourse and time extras. It
 * then shows them through a PersonAdapter once the handler runs on the main thread.
 */
package com.dk.mp.apps.curriculum.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.dk.mp.apps.curriculum.R;
import com.dk.mp.apps.curriculum.entity.Person;
import com.dk.mp.apps.curriculum.manager.CurriculumManager;
import com.dk.mp.core.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class CoursePersonActivity extends MyActivity {

	public ListView listView;
	List<Person> list = new ArrayList<Person>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_listview);
		listView = (ListView) findViewById(R.id.listView);
		getPersons();
	}

	private void getPersons()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String idCourse = CoursePersonActivity.this.getIntent().getStringExtra("idCourse");
				String time = CoursePersonActivity.this.getIntent().getStringExtra("time");
				// The list is replaced before the message is sent, so the handler sees the fetched
				// result.
				list=CurriculumManager.getPersons(CoursePersonActivity.this, idCourse, time);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch the ListView.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			PersonAdapter adapter = new PersonAdapter(CoursePersonActivity.this,list);
			listView.setAdapter(adapter);
		}
	};
}
