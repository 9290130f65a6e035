/*
 * Shows the books the user currently has on loan and opens the detail screen for a tapped one,
 * passing its return time so a reminder can be set there. getMyBook fetches the list on a worker
 * thread and posts message 1 when it has rows, or 2 when it is empty. The handler then builds a
 * fresh adapter or shows the empty view. The top-right button opens the borrowing history.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.LibraryMyAdapter;
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.util.Logger;

import java.util.List;

/**
 * 图书馆我的借阅
 */
@SuppressLint("HandlerLeak")
public class LibraryMyActivity extends MyActivity implements AdapterView.OnItemClickListener {

    private Context context = this;
    private List<BookRecord> list;
    private LibraryMyAdapter adapter;
    private ListView listView;
    private LinearLayout layout_content,nonetwork;

    /**
     * What 1 builds a new adapter from the latest list each time. What 2 shows the empty-loans
     * view.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch(msg.what){
                case 1:
                    listView.setVisibility(View.VISIBLE);
                    nonetwork.setVisibility(View.GONE);

                    adapter = new LibraryMyAdapter(context, list,true);
                    listView.setAdapter(adapter);
                    hideProgressDialog();

                    break;
                case 2:
                    failView(getString(R.string.library_my_empty), R.drawable.error_back);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_mylistview);
        setTitle(R.string.library_my);

        findView();
        // Sets the icon of the right button, which findView wires to the history screen.
        setRightButton(R.drawable.icon_5_n);

        getMyBook();

    }

    //获取我的借阅
    private void getMyBook() {
        showProgressDialog(context);
        new Thread(new Runnable() {
            public void run() {
                // list is replaced on the worker thread and is read by the handler and onItemClick
                // after the message arrives.
                list = LibraryManager.getBorrowNowForDb(context);
                for(int i = 0;i<list.size();i++) {
                    Logger.info("书名：" + list.get(i).getBook()+" "+list.get(i).getId());
                }
                // An empty result goes to message 2 instead of setting an empty adapter.
                if (list.size() > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public void findView() {
        nonetwork = (LinearLayout) findViewById(R.id.nonetwork);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        right = (ImageButton) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LibraryMyActivity.this,LibraryHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    //ListView点击事件
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions map straight to list indexes here, unlike the history list, which subtracts
        // one.
        intent.putExtra("idBook", list.get(position).getId());
        // yhsj is sent as huanshu. A non-empty value makes the detail screen show the reminder
        // button.
        intent.putExtra("huanshu",list.get(position).getYhsj());
        Logger.info("id："+list.get(position).getId());
        Logger.info("id："+list.get(position).getBook());
        intent.setClass(context, LibraryBookActivity.class);
        startActivity(intent);
    }
    protected void onResume() {
        // Because onResume also follows onCreate, the first launch runs getMyBook twice, and the
        // list reloads each time the screen is shown again.
        super.onResume();
        getMyBook();
    }
}
