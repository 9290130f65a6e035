/*
 * Lists the scenery types with an image and name each, loading them on a worker thread while a
 * progress dialog shows. The adapter reads the field list directly, so the worker's result is
 * swapped into list on the main thread before notifyDataSetChanged. A tap starts
 * SchSceneryActivity with the type's id and name as the "idType" and "nameType" extras.
 */
package com.dk.mp.apps.schoolscenery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.schoolscenery.entity.Type;
import com.dk.mp.apps.schoolscenery.http.SchSceneryHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风景类型: lists the types from the server; a tap opens that type's scenery.
 */
public class SchSceneryTypeActivity extends MyActivity {
	/**
	 * Starts empty, not null, so the adapter counts zero rows until the load ends.
	 */
	private List<Type> list = new ArrayList<Type>();
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.app_schscenery_type_item, parent, false);
			}
			ImageView img = (ImageView) view.findViewById(R.id.img);
			// The url travels on the view's tag; only the ImageView is handed to the task, and a
			// reused row gets its new url here.
			img.setTag(list.get(position).getImage());
			new CanvasImageTask().execute(img);
			((TextView) view.findViewById(R.id.name)).setText(list.get(position).getName());
			return view;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_schscenery_type);
		setTitle(R.string.schScenery);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SchSceneryTypeActivity.this, SchSceneryActivity.class);
				intent.putExtra("idType", list.get(position).getId());
				intent.putExtra("nameType", list.get(position).getName());
				startActivity(intent);
			}
		});
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Type> types = SchSceneryHttpUtil.getTypeList(SchSceneryTypeActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Replaced on the main thread because the ListView calls getCount and
						// getView there; changing it from the worker could race with drawing.
						list = types;
						adapter.notifyDataSetChanged();
						hideProgressDialog();
					}
				});
			}
		}).start();
	}
}
