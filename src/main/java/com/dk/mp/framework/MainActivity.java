/*
 * Shows the user's apps in a grid. onCreate builds the grid and an adapter over the apps field,
 * shows a progress dialog and fetches the list on a background thread. The handler receives that
 * list on the main thread, swaps it into apps, refreshes the grid and hides the dialog. A tap on a
 * cell passes that App to AppUtil.checkApp.
 */
package com.dk.mp.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.app.App;
import com.dk.mp.core.app.AppHttpUtil;
import com.dk.mp.core.app.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the user's apps from the server; a tap opens one.
 */
public class MainActivity extends MyActivity {
	private List<App> apps = new ArrayList<App>();
	private BaseAdapter adapter;

	/**
	 * Built during construction on the main thread, so its messages are handled there, where views
	 * may be changed; msg.obj carries the list returned by myAppList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter reads the apps field on every call, so replacing the list and notifying
			// is enough to redraw the grid.
			apps = (List<App>) msg.obj;
			adapter.notifyDataSetChanged();
			hideProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_apps);
		setTitle(R.string.app_name);
		GridView grid = (GridView) findViewById(R.id.appgrid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return apps.size();
			}

			public Object getItem(int position) {
				return apps.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				// Only a missing cell is inflated and recycled cells are reused, so name and icon
				// are set on every call to overwrite the previous app's data.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.mp_apps_grid, parent, false);
				}
				((TextView) view.findViewById(R.id.appname)).setText(apps.get(position).getName());
				ImageLoader.getInstance().displayImage(apps.get(position).getIcon(), (ImageView) view.findViewById(R.id.appicon));
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new AppUtil(MainActivity.this).checkApp(apps.get(position));
			}
		});
		showProgressDialog(this);
		// The network call runs off the main thread; obtainMessage with what 0 sends its result to
		// the handler, which applies it.
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(0, AppHttpUtil.myAppList(MainActivity.this)).sendToTarget();
			}
		}).start();
	}
}
