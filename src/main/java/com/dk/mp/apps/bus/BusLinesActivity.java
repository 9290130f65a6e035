/*
 * Shows the bus information text in a DetailView. It fetches the text from the server when a
 * network is present and otherwise uses a copy kept in shared preferences under "bus_info".
 * welcome() runs from onCreate once the view is bound. When online, it opens a progress dialog and
 * starts a worker thread that fills the info field, then signals the handler, which sets the text
 * on the main thread and closes the dialog.
 */
package com.dk.mp.apps.bus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.apps.bus.http.BusHttpUtil;
import com.dk.mp.apps.exam.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.view.textview.DetailView;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class BusLinesActivity extends MyActivity{
    String info;
    CoreSharedPreferencesHelper preferencesHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bus);
        preferencesHelper = new CoreSharedPreferencesHelper(this);
        setTitle("班车信息");
        content = (DetailView) findViewById(R.id.content);
        welcome();
    }
    DetailView content;
    // Built while the activity is constructed on the main thread, so handleMessage runs there;
    // every message, whatever its code, shows info.
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            content.setText(info);
            hideProgressDialog();
        };
    };
    public void welcome(){
        if(DeviceUtil.checkNet(this)){
            showProgressDialog(this);
            new Thread(new Runnable() {
                public void run() {
                    info = BusHttpUtil.getInfo(BusLinesActivity.this);
                    // This cached copy is what gets shown when there is no network, or when the
                    // fetch fails (null), which keeps the last good text.
                    if (info != null) {
                        preferencesHelper.setValue("bus_info",info);
                    } else {
                        info = preferencesHelper.getValue("bus_info");
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }else {
            content.setText(preferencesHelper.getValue("bus_info"));
        }
    }

}
