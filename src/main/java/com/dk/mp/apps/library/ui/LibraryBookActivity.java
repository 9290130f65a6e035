/*
 * Shows one book's details and lets the user share, recommend, store or plan it, and set or clear
 * a return reminder. onCreate reads the book id and an optional return time from the intent.
 * getList then fetches the book on a worker thread, and handler message 1 fills the views on the
 * main thread. Button handlers store their outcome text in the shared result field and post
 * message 2 to show it. The other handlers read book, which is set only once that fetch completes.
 */
package com.dk.mp.apps.library.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.library.R;
import com.dk.mp.apps.library.db.LibraryDBHelper;
import com.dk.mp.apps.library.entity.Book;
import com.dk.mp.apps.library.manager.LibraryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.activity.alerm.AlermPut;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.textview.DescTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆图书详情
 */
@SuppressLint("HandlerLeak")
public class LibraryBookActivity extends MyActivity implements View.OnClickListener {

    private Context context = this;

    private Book book = null;
    private Button store,alerm;
    private ImageView library_img;
    private DescTextView library_intro;
    private TextView library_bookname,library_author;

    private String bookid = "";
    private String huanshu ;
    private String result;

    /**
     * Runs on the main thread. What 1 paints the fetched book into the views. What 2 shows
     * whatever text was last written to result, so result must be set before 2 is sent.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    library_intro.setText(book.getJj(),100);
                    library_bookname.setText(book.getTsm());
                    library_author.setText("作    者:"+book.getZz());
                    library_author.append("\n出版社:"+book.getCbs());
                    library_author.append("\n版    次:"+book.getBc());

                    // The image path goes into the view's tag before the task starts, since only
                    // the view is handed to the task. With no path, the image view is left as laid
                    // out.
                    if(StringUtils.isNotEmpty(book.getTp())){
                        library_img.setTag(book.getTp());
                        new CanvasImageTask().execute(library_img);
                    }

                    // The store button's label and style follow whether this book id is already in
                    // the local store list, so reopening the screen shows the current state.
                    LibraryDBHelper h = new LibraryDBHelper(context);
                    boolean b = h.checkStore(bookid);
                    if(b){
                        store.setText("取消收藏");
                        store.setTextColor(getResources().getColor(R.color.white));
                        store.setBackgroundResource(R.drawable.button_cancel);
                    }else{
                        store.setText("添加收藏");
                        store.setTextColor(getResources().getColor(R.color.library_but));
                        store.setBackgroundResource(R.drawable.button_gray_little);
                    }

                    //还书时间不为空，则显示设置提醒
                    if(StringUtils.isNotEmpty(huanshu)){
                        // huanshu is null when the screen is opened from the borrowing history,
                        // which passes no return time, so this block is skipped there.
                        alerm.setVisibility(View.VISIBLE);
                        // Reminders are keyed by the book id, the same key that toAlarm passes to
                        // AlermPut and that deleteAlarm removes.
                        AlermDBHelper ah = new AlermDBHelper(context);
                        boolean bool = ah.checkAlermExit(bookid);
                        if(bool){
                            alerm.setText("取消提醒");
                            alerm.setTextColor(getResources().getColor(R.color.white));
                            alerm.setBackgroundResource(R.drawable.button_cancel);
                        }else{
                            alerm.setText("添加提醒");
                            alerm.setTextColor(getResources().getColor(R.color.library_but));
                            alerm.setBackgroundResource(R.drawable.button_gray_little);
                        }
                    }

                    // The progress dialog opened in getList is closed only here, after the views
                    // are filled.
                    hideProgressDialog();
                    break;
                case 2:
                    showMessage(result);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_library_book);
        setTitle(R.string.library_book_detail);

        // Views must be bound before getList, because message 1 writes straight into them.
        findView();

        bookid=getIntent().getStringExtra("idBook");
        Logger.info("id："+bookid);
        // Optional. LibraryMyActivity supplies it from the record's yhsj value.
        huanshu = getIntent().getStringExtra("huanshu");
        getList();

    }

    public void findView() {
        store = (Button) findViewById(R.id.store);

        alerm = (Button) findViewById(R.id.alerm);
        library_img = (ImageView) findViewById(R.id.library_img);
        library_intro = (DescTextView) findViewById(R.id.library_intro);
        library_img.setOnClickListener(this);

        library_bookname = (TextView) findViewById(R.id.library_bookname);
        library_author = (TextView) findViewById(R.id.library_author);

    }

    @Override
    public void getList() {
        showProgressDialog(this);
        // The detail request runs off the main thread. book is written here and read by the
        // handler after message 1 arrives.
        new Thread(new Runnable() {
            public void run() {
                book = LibraryManager.getBookDetail(context,bookid);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.library_img:{
                // Tapping the cover opens the photo browser at index 0 with a single photo built
                // from the book's image, title and intro. Without an image the tap does nothing.
                if(StringUtils.isNotEmpty(book.getTp())){
                    Intent intent = new Intent(context, PhotoExpolorActivity.class);
                    intent.putExtra("index", 0);
                    List<Photo> photos = new ArrayList<Photo>();
                    Photo p = new Photo();
                    p.setImage(book.getTp());
                    p.setName(book.getTsm());
                    p.setDesc(book.getJj());
                    photos.add(p);

                    // The photos are passed as an Object array, not as the list itself.
                    intent.putExtra("photos", photos.toArray());
                    startActivity(intent);
                }
            }
        }

    }

    public void share(View v){
        // path stays null when the book has no image, so the share carries only the two texts.
        String path = null;
        if(StringUtils.isNotEmpty(book.getTp())){
            path = StringUtils.filterPath(book.getTp());
        }
        share("我正在读"+book.getTsm(), "我正在读"+book.getTsm()+"这本书很不错", path);

    }
    public void recommend(View v){
        // When checkNet returns false, this method posts no message.
        if (DeviceUtil.checkNet(context)) {
            LibraryDBHelper h = new LibraryDBHelper(context);
            // A local record blocks repeat recommendations before any request is made. Otherwise
            // the server call's boolean picks the success or failure text.
            boolean b = h.checkRecommend(bookid);
            if (!b) {
                new Thread(new Runnable() {
                    public void run() {
                        boolean b = LibraryManager.recommend(context, bookid);
                        if (b) {
                            result = "推荐成功";
                        } else {
                            result = "推荐失败";
                        }
                        handler.sendEmptyMessage(2);
                    }
                }).start();
            } else {
                result = "您不能多次推荐";
                handler.sendEmptyMessage(2);
            }
        }

    }

    public void store(View v){
        LibraryDBHelper h = new LibraryDBHelper(context);
        // insertBookStore returns the text to show, and the button state is chosen from that text
        // alone. Text containing 取消 sets the plain add label; anything else sets the cancel label.
        result = h.insertBookStore(book);

        if(!result.contains("取消")){
            store.setText("取消收藏");
            store.setBackgroundResource(R.drawable.button_cancel);
            store.setTextColor(getResources().getColor(R.color.black));
        }else{
            store.setText("收藏");
            store.setBackgroundResource(R.drawable.button_gray_little);
            store.setTextColor(getResources().getColor(R.color.library_but));
        }
        Intent intent = new Intent();
        // Broadcast with action store, so any receiver registered for it can reload its store
        // list.
        intent.setAction("store");
        context.sendBroadcast(intent);
        handler.sendEmptyMessage(2);
    }

    public void plan(View v){
        LibraryDBHelper h = new LibraryDBHelper(context);
        // A book already in the plan is not inserted again; only the message is shown.
        if (h.checkPlan(bookid)) {
            result = "这本书已经在计划之中，无需多次添加";
            handler.sendEmptyMessage(2);
        }else{
            LibraryDBHelper helper = new LibraryDBHelper(context);
            result = helper.insertPlan(book,"","");
            // Sent only after a new insert, with action plan, for receivers that show the plan
            // list.
            context.sendBroadcast(new Intent("plan"));
            handler.sendEmptyMessage(2);
        }
    }

    public void alerm(View v){
        AlermDBHelper ah = new AlermDBHelper(context);
        // The button toggles according to what the reminder table holds for this book id, not
        // according to its label.
        boolean b = ah.checkAlermExit(bookid);
        if (b) {
            deleteAlarm(bookid);
        }else{
            toAlarm();
        }
    }
    //跳转设置提醒界面
    public void toAlarm(){
        Intent intent = new Intent();
        intent.putExtra("title",context.getString(R.string.library_my_alerm_title));
        intent.putExtra("key",bookid);
        // The reminder text joins title and return time. For example, title A and time T give A,T
        // followed by the library_my_guihuan string.
        intent.putExtra("content", book.getTsm()+","+huanshu+context.getString(R.string.library_my_guihuan));
        intent.setClass(context, AlermPut.class);
        // Request code 1. onActivityResult updates the button when AlermPut returns RESULT_OK.
        startActivityForResult(intent, 1);//跳转
        //设置切换动画
        overridePendingTransition(R.anim.zoom_out_enter, 0);
    }

    //删除设置提醒
    public void deleteAlarm(final String key){
        final AlertDialog alertDialog = new AlertDialog(context);
        // Nothing is deleted unless the user confirms in the dialog.
        alertDialog.show(context.getString(R.string.library_my_alerm_title), context.getString(R.string.library_my_alerm_sure), new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();

                AlermDBHelper h = new AlermDBHelper(context);
                boolean b = h.deleteAlerm(key);
                // The button goes back to the add state only when the delete reports success.
                if(b){
                    //更改txt内容
                    alerm.setText("添加提醒");
                    alerm.setBackgroundResource(R.drawable.button_gray_little);
                    alerm.setTextColor(getResources().getColor(R.color.library_but));
                }
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("RESULT_OK");
        Logger.info("requestCode："+requestCode);
        // Any RESULT_OK switches the button to the cancel state without checking requestCode.
        // toAlarm's request 1 is the only one this activity starts for a result.
        if (resultCode == RESULT_OK) {
            Logger.info("RESULT_OK");
            //更改txt内容
            alerm.setText("取消提醒");
            alerm.setTextColor(getResources().getColor(R.color.white));
            alerm.setBackgroundResource(R.drawable.button_cancel);
        }
    }
}
