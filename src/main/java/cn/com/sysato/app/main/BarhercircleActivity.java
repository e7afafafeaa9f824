/*
 * Lets the user edit which contacts are flagged barhercircle, sends the changes to the server, and
 * mirrors them in the local contact database. On start, the flagged contacts are copied into an
 * untouched snapshot and into an editable list that backs the grid. Grid taps either add users
 * through SelectUserActivity or flip the barmycircle flag of all entries, and EventBus events
 * remove entries. Tapping the finish text compares the snapshot with the edited list, sends the
 * added and removed ids through NetApi.notAccept, and on a true result writes the flag to each
 * changed contact before closing. Back navigation asks for confirmation instead and closes without
 * saving.
 */
package cn.com.sysato.app.main;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.sysato.app.main.adapter.BarmycircleAdapter;
import cn.com.sysato.app.main.bean.BarmycircleEvent;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.view.NormalDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/barhercircle")
 public class BarhercircleActivity extends BaseActivity {
    private GridView gridview;
    private BarmycircleAdapter adapter;
    /**
     * Time in milliseconds of the last grid tap that was acted on; 0 means none yet, so the first
     * tap always goes through.
     */
    private long fristTime;
    /**
     * Full contact list from ContactListUtils; source for both the initial selection and the ids
     * offered to the picker.
     */
    private ArrayList<EaseUser> easeUsers;
    private ArrayList<String> users;
    /**
     * Editable selection shown in the grid; picker results append to it and BarmycircleEvent
     * removes from it.
     */
    ArrayList<EaseUser> barmycircleList = new ArrayList<>();
    /**
     * User ids of contacts not yet in barmycircleList, rebuilt before each picker launch and
     * passed as the "list" extra.
     */
    private ArrayList<String> unbarmycircleList = new ArrayList<>();
    /**
     * Filled on each finish tap with the contacts to flag and to unflag; both are cleared at the
     * start of every tap, so a second submit does not carry over the previous result.
     */
    List<EaseUser>addList=new ArrayList<>();
    List<EaseUser>removeList=new ArrayList<>();
    /**
     * Snapshot of the contacts flagged when the screen opened; it is only filled in initView, so
     * it stays the baseline for the finish comparison.
     */
    List<EaseUser>list=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.barmycircle_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives item
        // removals while the screen exists.
        EventBus.getDefault().register(this);
        gridview = ((GridView) findViewById(R.id.gridview));
        easeUsers = ContactListUtils.getContactList();
        for(EaseUser easeUser:easeUsers){
            if(easeUser.isBarhercircle()){
                // Every preloaded entry starts with barmycircle false; the last grid cell flips
                // this flag for all entries together.
                easeUser.setBarmycircle(false);
                list.add(easeUser);
                barmycircleList.add(easeUser);
            }
        }
        LogUtil.i("devtag",easeUsers.size()+"yyyy");
        setToolbarTitle(getString(R.string.barhercircle));
        right_text.setTextColor(getResources().getColor(R.color.color_252525));
        right_text.setText(getString(R.string.finish));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress dialog that the response handlers later close with success or
                // failure.
                showDialog();
                addList.clear();
                removeList.clear();

                // Compare the edited selection with the original one to find added and removed users
                if(barmycircleList.size()>0){
                    // Example: snapshot {A, B} and edited {B, C}; A is missing from the edited
                    // copy so it goes to removeList, C is missing from the snapshot so it goes to
                    // addList, and B is left out of both.
                    List<EaseUser>currentList=new ArrayList<>();
                    for(EaseUser easeUser:barmycircleList){
                        currentList.add(easeUser);
                    }
                    for(EaseUser easeUser:list){
                        if(!currentList.contains(easeUser)){
                            removeList.add(easeUser);
                        }
                    }
                    for(EaseUser easeUser:currentList){
                        if(!list.contains(easeUser)){
                            addList.add(easeUser);
                        }
                    }
                }else{
                    // With an empty edited list every originally flagged contact is removed; if
                    // the snapshot was empty too, both lists stay empty.
                    removeList.addAll(list);
                }
                // Each key is only added when its list is non-empty, so the payload may hold just
                // {"deleteUsers":[{"id":A}]} or be an empty object; the ids are usernames.
                JSONObject json=new JSONObject();
                try {
                    if(addList.size()>0){
                        JSONArray addJson=new JSONArray();
                        for(EaseUser easeUser:addList){
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("id",easeUser.getUsername());
                            addJson.put(jsonObject);
                        }
                        json.put("addUsers",addJson);
                    }
                    if(removeList.size()>0){
                        JSONArray addJson=new JSONArray();
                        for(EaseUser easeUser:removeList){
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("id",easeUser.getUsername());
                            addJson.put(jsonObject);
                        }
                        json.put("deleteUsers",addJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // observeOn moves the response handling onto the main thread, so the dialogs and
                // finish() run there.
                NetApi.notAccept(json).doOnSubscribe(()->{
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s->{
                            LogUtil.i("devtag","不看他的朋友圈"+s);
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                // Local rows are updated only after the server reports result
                                // true; a false result or an unparsable body leaves the database
                                // and the screen as they are, so the user can submit again.
                                if(jsonObject.getBoolean("result")){
                                    for(EaseUser easeUser:addList){
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("barhercircle",1);
                                        // The contact row is keyed by the username parsed as an
                                        // int, so usernames must be numeric strings; a non-numeric
                                        // one throws NumberFormatException inside this handler.
                                        YomoDBManager.getInstance().updateContact(Integer.parseInt(easeUser.getUsername()), contentValues);
                                    }
                                    for(EaseUser easeUser:removeList){
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("barhercircle",0);
                                        YomoDBManager.getInstance().updateContact(Integer.parseInt(easeUser.getUsername()), contentValues);
                                    }
                                    loadingDialog.dismissWithSuccess();
                                    dismissDialog();
                                    finish();
                                }else{
                                    loadingDialog.dismissWithFailure();
                                    dismissDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.dismissWithFailure();
                                dismissDialog();
                            }
                        },throwable -> {
                            // A transport error only marks the loading dialog as failed; the
                            // screen stays open.
                            throwable.printStackTrace();
                            loadingDialog.dismissWithFailure();
                        });

            }
        });
         setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Back();
            }
        });


        adapter = new BarmycircleAdapter(barmycircleList, this);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 1000 ms of the last handled tap are ignored: with a tap handled at
                // time T, one at T+400 is dropped and one at T+1200 is handled and becomes the new
                // reference.
                if(fristTime==0){
                    fristTime=System.currentTimeMillis();
                    jumpSelect(position);
                }else{
                    if((System.currentTimeMillis()-fristTime)>=1000){
                        fristTime=System.currentTimeMillis();
                        jumpSelect(position);
                    }
                }

            }
        });
    }

    private void jumpSelect(int position) {

        // With no selection only position 0 acts, opening the picker; otherwise the last two
        // adapter positions act as the add and toggle controls, and other positions do nothing
        // here.
        if (barmycircleList.size() == 0) {
            if (position == 0) {
                unbarmycircleList.clear();
                // When the selection is empty, every contact's id is offered to the picker.
                for (EaseUser easeUser: easeUsers) {
                    if (!barmycircleList.contains(easeUser)) {
                        unbarmycircleList.add(easeUser.getUserId());
                    }
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(BarhercircleActivity.this, SelectUserActivity.class);
                intent.putExtra("list", unbarmycircleList);
                // The picker's returned "list" extra is merged in onActivityResult.
                startActivityForResult(intent, 6);
            }
        } else {
            if (position == adapter.getCount() - 2) {
                unbarmycircleList.clear();
                for (EaseUser easeUser : easeUsers) {
                    if (!barmycircleList.contains(easeUser)) {
                        unbarmycircleList.add(easeUser.getUserId());
                    }
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(BarhercircleActivity.this, SelectUserActivity.class);
                intent.putExtra("list", unbarmycircleList);
                startActivityForResult(intent, 6);
            } else if (position == adapter.getCount() - 1) {
                // The first entry's flag decides the direction: if it is true all entries become
                // false, otherwise all become true, so mixed flags all end up opposite to the
                // first one.
                if (barmycircleList.get(0).isBarmycircle()) {
                    for (EaseUser easeUser : barmycircleList) {
                        easeUser.setBarmycircle(false);
                    }
                } else {
                    for (EaseUser user : barmycircleList) {
                        user.setBarmycircle(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent leaves the selection unchanged.
        if (data != null) {
            users = data.getStringArrayListExtra("list");
            // Matches the returned ids against getUserId, the same id given to the picker, and
            // appends in contact-list order rather than pick order.
            for (EaseUser easeUser:easeUsers) {
                if (users.contains(easeUser.getUserId())) {
                    barmycircleList.add(easeUser);
                }

            }
            adapter = null;
            // A new adapter is bound over the same list, so the grid rebuilds with the appended
            // users.
            adapter = new BarmycircleAdapter(barmycircleList, this);
            gridview.setAdapter(adapter);
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BarmycircleEvent barmycircleEvent) {
        // Removes from the edited list only; the snapshot keeps the entry, so an originally
        // flagged user dropped here is reported under deleteUsers on finish.
        barmycircleList.remove(barmycircleEvent.index);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void DragFinsh() {
        super.DragFinsh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back shows the discard prompt instead of closing; returning true for every key consumes
        // all key presses, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();

        }

        return true;
    }

    private void Back() {
        // Asks whether to discard the changes; confirming finishes without sending anything, and
        // cancelling only closes the prompt.
        NormalDialog.Builder builder = new NormalDialog.Builder(BarhercircleActivity.this, false, "center");
        builder.setTitle("");
        builder.setMessage("确定放弃修改?");
        builder.setRight_color("#41a3eb");
        builder.setLeft_color("#41a3eb");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });


        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
