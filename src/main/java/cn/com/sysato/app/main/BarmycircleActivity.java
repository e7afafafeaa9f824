/*
 * Lets the user edit which contacts are flagged "barmycircle", starting from the flags stored on
 * the cached contact list. Flagged contacts are copied into an untouched snapshot (list) and an
 * editable list (barmycircleList) that backs the grid. The picker activity appends contacts,
 * events remove them, and the last grid cell flips every member's flag for the adapter. The finish
 * button compares the two lists, sends the additions and removals through NetApi.notAllow, and
 * writes the new flags into the local contact table only when the server reports success.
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

@Route(path = "/main/barmycircle")
public class BarmycircleActivity extends BaseActivity {
    private GridView gridview;
    private BarmycircleAdapter adapter;
    /**
     * Editable members shown in the grid; it starts with the same objects as list and changes with
     * picker results and removal events.
     */
    ArrayList<EaseUser> barmycircleList = new ArrayList<>();
    /**
     * User ids of contacts not currently in barmycircleList, rebuilt before each launch of the
     * picker.
     */
    private ArrayList<String> unbarmycircleList = new ArrayList<>();
    private ArrayList<EaseUser> easeUsers;
    private ArrayList<String> users;
    ArrayList<EaseUser> addList = new ArrayList<>();
    ArrayList<EaseUser> removeList = new ArrayList<>();
    /**
     * Snapshot of the members at startup, used only as the baseline for the diff on finish.
     */
    List<EaseUser> list = new ArrayList<>();
    /**
     * Time in milliseconds of the last grid tap that was accepted; zero until the first tap.
     */
    private long fristTime;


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
        // Registered here and unregistered in onDestroy so that BarmycircleEvent removals reach
        // this instance while it exists.
        EventBus.getDefault().register(this);
        gridview = ((GridView) findViewById(R.id.gridview));
        easeUsers = ContactListUtils.getContactList();
        for (EaseUser easeUser : easeUsers) {
            if (easeUser.isBarmycircle()) {
                // The stored flag is cleared on the in-memory object because from here on it acts
                // as the grid's per-member toggle state rather than the saved setting.
                easeUser.setBarmycircle(false);
                list.add(easeUser);
                barmycircleList.add(easeUser);
            }
        }
        setToolbarTitle(getString(R.string.barmycircle));
        right_text.setTextColor(getResources().getColor(R.color.color_252525));
        right_text.setText(getString(R.string.finish));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                // Cleared on each press so that a second press after a failed request does not
                // repeat entries from the first diff.
                addList.clear();
                removeList.clear();
                // diff the edited list against the original one
                if (barmycircleList.size() > 0) {
                    // Example: list [A, B] and barmycircleList [B, C] give removeList [A] and
                    // addList [C]; contains relies on EaseUser equality, and both lists hold
                    // objects taken from easeUsers.
                    List<EaseUser> curList = new ArrayList<>();
                    for (EaseUser easeUser : barmycircleList) {
                        curList.add(easeUser);
                    }
                    for (EaseUser easeUser : list) {
                        if (!curList.contains(easeUser)) {
                            removeList.add(easeUser);
                        }
                    }
                    for (EaseUser easeUser : curList) {
                        if (!list.contains(easeUser)) {
                            addList.add(easeUser);
                        }
                    }
                } else {
                    // With no members left, every original member is removed; if both lists are
                    // empty, an empty JSON object is sent.
                    removeList.addAll(list);
                }


                // Builds a body such as {"addUsers":[{"id":"C"}],"deleteUsers":[{"id":"A"}]},
                // leaving out either key when its list is empty.
                JSONObject json = new JSONObject();
                try {
                    if (addList.size() > 0) {
                        JSONArray addJson = new JSONArray();
                        for (EaseUser easeUser : addList) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", easeUser.getUsername());
                            addJson.put(jsonObject);
                        }
                        json.put("addUsers", addJson);
                    }
                    if (removeList.size() > 0) {
                        JSONArray addJson = new JSONArray();
                        for (EaseUser easeUser : removeList) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", easeUser.getUsername());
                            addJson.put(jsonObject);
                        }
                        json.put("deleteUsers", addJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetApi.notAllow(json)
                        .doOnSubscribe(() -> {

                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            LogUtil.i("yulei", "不让他看我的朋友圈" + o);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(o);
                                Boolean result = jsonObject.getBoolean("result");
                                // The local table is written only after the server accepts the
                                // change, so a failed request leaves stored flags unchanged and
                                // the screen stays open for another try.
                                if (result) {
                                    for (EaseUser easeUser : addList) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("barmycircle", 1);
                                        // The username is parsed as an integer contact key, so a
                                        // non-numeric username throws NumberFormatException here.
                                        YomoDBManager.getInstance().updateContact(Integer.parseInt(easeUser.getUsername()), cv);
                                    }
                                    for (EaseUser easeUser : removeList) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("barmycircle", 0);
                                        YomoDBManager.getInstance().updateContact(Integer.parseInt(easeUser.getUsername()), cv);
                                    }
                                    loadingDialog.dismissWithSuccess();
                                    dismissDialog();
                                    finish();
                                } else {
                                    loadingDialog.dismissWithFailure();
                                    dismissDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.dismissWithFailure();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            loadingDialog.dismissWithFailure();
                        });
            }
        });
        setToolbarLeft(R.mipmap.back_normal_use, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
        adapter = new BarmycircleAdapter(barmycircleList, this);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ignore taps within one second of the previous one
                if (fristTime == 0) {
                    fristTime = System.currentTimeMillis();
                    jumpSelect(i);
                } else if (System.currentTimeMillis() - fristTime >= 1000) {
                    fristTime = System.currentTimeMillis();
                    jumpSelect(i);
                }
            }

        });
    }

    /**
     * Maps a tapped grid position to an action: open the picker, or flip the flag on all members;
     * other positions do nothing.
     */
    private void jumpSelect(int i) {
        if (barmycircleList.size() == 0) {
            // With no members only position 0 acts; it clears every contact's flag before opening
            // the picker.
            if (i == 0) {
                unbarmycircleList.clear();
                for (EaseUser easeUser : easeUsers) {
                    easeUser.setBarmycircle(false);
                    if (!barmycircleList.contains(easeUser)) {
                        unbarmycircleList.add(easeUser.getUserId());
                    }
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(this, SelectUserActivity.class);
                intent.putExtra("list", unbarmycircleList);
                startActivityForResult(intent, 6);
            }
        } else if (i == adapter.getCount() - 2) {
            unbarmycircleList.clear();
            for (EaseUser easeUser : easeUsers) {
                if (!barmycircleList.contains(easeUser)) {
                    unbarmycircleList.add(easeUser.getUserId());
                }
            }
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(this, SelectUserActivity.class);
            intent.putExtra("list", unbarmycircleList);
            startActivityForResult(intent, 6);
        } else if (i == adapter.getCount() - 1) {
            // The first member's flag decides the direction, so mixed flags all become the
            // opposite of member 0's flag.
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

    /**
     * Handles any returned Intent regardless of request or result code; a null Intent, as when the
     * picker returns without data, leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            users = data.getStringArrayListExtra("list");
            for (EaseUser easeUser : easeUsers) {
                easeUser.setBarhercircle(false);
                // Contacts are appended in easeUsers order, not in the order of the returned ids.
                if (users.contains(easeUser.getUserId())) {
                    barmycircleList.add(easeUser);
                }
            }
            // A new adapter is built over the same list instead of calling notifyDataSetChanged.
            adapter = null;
            adapter = new BarmycircleAdapter(barmycircleList, this);
            gridview.setAdapter(adapter);
        }
    }

    /**
     * Runs on the main thread, so the list and adapter are changed on the same thread that draws
     * the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BarmycircleEvent barmycircleEvent) {
        barmycircleList.remove(barmycircleEvent.index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void DragFinsh() {
        super.DragFinsh();
    }

    /**
     * The back key routes to the confirmation dialog instead of closing the screen directly.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
        }
        return true;
    }

    /**
     * Shows a confirm-discard dialog: the positive button closes the activity without sending
     * anything, the negative one only closes the dialog.
     */
    private void Back() {
        NormalDialog.Builder builder = new NormalDialog.Builder(this, false, "center");
        builder.setTitle("");
        builder.setMessage("确定放弃修改?");
        builder.setRight_color("#41a3eb");
        builder.setLeft_color("#41a3eb");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
