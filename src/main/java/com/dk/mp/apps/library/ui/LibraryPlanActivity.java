/*
 * Shows the user's reading plans in a list. onCreate loads them on a worker thread through
 * LibraryManager.planList and posts message 1 if there are any plans or 2 if there are none; the
 * handler then builds the adapter or shows the empty view on the main thread. The shared list
 * field is then used by three listeners: tapping a row opens the book screen, the right button
 * shares the plan names, and a long press offers to delete a plan from the database and the list
 * and then broadcasts the "plan" action.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.PlanAdapter;
import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Plan;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.AlertDialog;

import java.util.List;

/**
 * 阅读计划
 */
@SuppressLint("HandlerLeak")
public class LibraryPlanActivity extends MyActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * The activity itself, kept in a field so the anonymous listeners and the worker thread can
	 * use it without qualifying this.
	 */
	private Context context = this;
	private ListView listView;
	/**
	 * Assigned by the worker thread in onCreate; the click, share and delete paths all read and
	 * change this same instance.
	 */
	private List<Plan> list; // 阅读计划
	private PlanAdapter adapter;

	/* 消息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			// planList returned at least one plan; the adapter made here is kept so the delete
			// path can refresh it.
			case 1:
				adapter = new PlanAdapter(LibraryPlanActivity.this, list);
				listView.setAdapter(adapter);
				break;
			// No plans: the list is hidden and failView shows the empty-plan text and icon.
			case 2:
				listView.setVisibility(View.GONE);
				failView(getString(R.string.library_plan_empty),
						R.drawable.list_empty_icon);
				break;
			}
			hideProgressDialog();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_mylistview);
		setTitle(R.string.library_plan_title);
		setRightButton(R.drawable.icon_share);
		findView();
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				list = LibraryManager.planList(context);
				if (list.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/* 布局 */
	public void findView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		right = (ImageButton) findViewById(R.id.right);
		right.setOnClickListener(this);
		// Returning true consumes the long press, so the normal item click does not also open the
		// book screen.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final AlertDialog dialog = new AlertDialog(context);
				dialog.show("提示", "您确定删除该条读书计划", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						LibraryDBHelper helper = new LibraryDBHelper(context);
						// The plan is deleted from the database by its book id first, then removed
						// from the in-memory list at the same position, so both stay in step.
						helper.deletePlan(list.get(position).getIdBook());
						list.remove(position);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						// The "plan" broadcast lets any registered receiver learn that the set of
						// plans changed.
						Intent intent = new Intent();
						intent.setAction("plan");
						sendBroadcast(intent);
					}
				});
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Plan names are appended to the prefix and separated by "、"; for plans named A and B the
		// text is prefix + "A、B", and with no plans only the prefix is shared.
		String content = getReString(R.string.library_plan_share_content);
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				content += list.get(i).getName();
			} else {
				content += "、" + list.get(i).getName();
			}
		}
		share(getReString(R.string.library_plan_share_title), content, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Plans identify their book through getIdBook, which is passed on as the "idBook" extra.
		intent.putExtra("idBook", list.get(position).getIdBook());
		intent.setClass(context, LibraryBookActivity.class);
		startActivity(intent);
	}

}
