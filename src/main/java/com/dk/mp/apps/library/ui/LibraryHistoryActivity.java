/*
 * Lists the user's borrowing history page by page and opens a book's detail screen on tap. getList
 * loads the first page on a worker thread, and onLoadMore fetches the next page number the same
 * way. Both post message 1, which builds or refreshes the adapter on the main thread. page holds
 * the most recently fetched page, while list holds every row shown so far. Pull-to-refresh does
 * nothing, and the header is hidden.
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

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.adapter.LibraryMyAdapter;
import com.dk.mp.apps.library.entity.BookRecord;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.view.listview.XListView;

import java.util.List;

/**
 * 图书馆借阅历史
 */
@SuppressLint("HandlerLeak")
public class LibraryHistoryActivity extends MyActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener  {

    private Context context = this;

    private PageMsg page;
    private List<BookRecord> list;
    private LibraryMyAdapter adapter;
    private XListView listView;

    /**
     * Number of the last page requested. It starts at 1, and onLoadMore increments it before each
     * request, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // Closes the progress dialog that onCreate opens before the first load.
            hideProgressDialog();
            switch(msg.what){
                case 1:
                    // The first load and load-more both use this message. A load-more page comes in
                    // msg.obj and is appended here, so list then holds every page fetched so far.
                    if (msg.obj != null) {
                        list.addAll((List<BookRecord>) msg.obj);
                    }
                    if (list.size() > 0) {
                        if (adapter == null) {
                            Logger.info(""+list);
                            adapter = new LibraryMyAdapter(context, list,false);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        //不够20个则不显示底部
                        if(page.getList().size()<20){
                            listView.hideFooter();
                        }
                    } else {
                        // With no rows at all, the list is hidden and the empty-history view takes
                        // its place.
                        listView.setVisibility(View.GONE);
                        failView(getString(R.string.library_his_empty), R.drawable.error_back);

                    }
                    stopLoad();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_plistview);
        setTitle(R.string.library_his);

        findView();
        //getList
        showProgressDialog(context);
        getList();
    }

    /**
     * 控件绑定
     */
    public void findView() {
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.hideHeader();
    }

    public void onRefresh() {
        //刷新
    }

    public void onLoadMore() {
        if (DeviceUtil.checkNet(this)) {
            new Thread(new Runnable() {
                public void run() {
                    // Advanced before the request, so each load-more asks for the next page
                    // number.
                    pageIndex++;
                    Logger.info("onLoadMore----------------");
                    // page is replaced by the new page, so the handler's footer check sees only
                    // this page's size.
                    page = LibraryManager.getBorrowHistory(context,pageIndex);
                    List<BookRecord> temp = page.getList();
                    // The handler appends the new rows to the list the adapter shows, on the main
                    // thread, and notifies the adapter.
                    handler.obtainMessage(1, temp).sendToTarget();
                }
            }).start();
        } else {
            // Offline, the loading footer is simply stopped and pageIndex is left unchanged.
            stopLoad();
        }
    }

    @Override
    public void stopLoad() {
        listView.stopLoadMore();
    }

    @Override
    public void getList() {
        //获取借阅历史
        new Thread(new Runnable() {
            public void run() {
                page = LibraryManager.getBorrowHistory(context,pageIndex);
                // list is the first page's own list. Later pages are appended to it, and the
                // adapter is given this same list.
                list = page.getList();
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    //ListView点击事件
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Row positions are offset by one here: position 1 maps to list index 0. No return time is
        // passed, so the detail screen skips its reminder setup.
        intent.putExtra("idBook", list.get(position - 1).getId());
        intent.setClass(context, LibraryBookActivity.class);
        startActivity(intent);
    }
}
