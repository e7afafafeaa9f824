/*
 * Shows the device's phone-book contacts next to the server accounts matched to them, with a
 * letter index and a search box. Once READ_CONTACTS is granted, a non-empty cache in YomoDBManager
 * is shown at once. When the cache is empty, a loading dialog is posted and a worker thread starts
 * MyQueryHandler with this activity's handler. A CONTACT_LOAD_DSTATE message then carries local
 * contacts into saveContactFromServerToLocal, which uploads them, stores the server's reply in the
 * database and posts CONTACT_MSG_DB to build the view. The shown list mobileFromDB is one instance
 * shared by the adapter, the title decoration and the index bar, so each refresh clears and
 * refills it in place. EventBus events either mark one contact's status or restart the whole load.
 */
package cn.com.sysato.app.main.message;

import android.Manifest;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.ContactsAdapter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.Contacts;
import cn.com.sysato.libcommon.bean.UserDetail;
import cn.com.sysato.libcommon.chat.domin.ContactsByLocal;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.event.AddressByContactsEent;
import cn.com.sysato.libcommon.event.FriendStateChangeEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CharacterParser;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.IndexBar;
import cn.com.sysato.libcommon.view.TitleItemDecoration;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class.
 */
@Route(path = "/main/contacts")
public class AddressByContactsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager linearLayoutManager;
    private ContactsAdapter contactsAdapter;
    private CharacterParser characterParser;
    private TitleItemDecoration mDecoration;
    private DividerItemDecoration dividerItemDecoration;
    /*搜索*/
    private EditText query;
    private int groupFriend;
    private TextView noncontent_text;
    private List<String> phoneList = new ArrayList<>();
    /**
     * Full list as loaded from the database; searching copies rows out of it and never removes
     * any.
     */
    private List<ContactsFromServerToLocal> tempmobileFromDB = new ArrayList<>();
    /**
     * List actually shown. The adapter, TitleItemDecoration and IndexBar all receive this same
     * instance, so it is cleared and refilled in place rather than reassigned.
     */
    private List<ContactsFromServerToLocal> mobileFromDB = new ArrayList<>();
    private List<ContactsFromServerToLocal> searchUsers = new ArrayList<>();
    private int index;
    private UserDetail userDetil;
    /**
     * Message codes for MyHandler: CONTACT_MSG_OK shows the loading dialog, CONTACT_MSG_DB builds
     * the view from the database, and CONTACT_LOAD_DSTATE carries a List of ContactsByLocal in
     * msg.obj to upload.
     */
    private static final int CONTACT_MSG_OK = 101;
    private static final int CONTACT_MSG_DB = 102;
    private static final int CONTACT_LOAD_DSTATE = 11;//获取通讯录

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any keyboard the search box opened before the screen loses focus.
        hideSoftKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_contacts_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Built while the activity is constructed on the main thread, so the default Handler
     * constructor binds it to the main looper and every case in handleMessage runs on the UI
     * thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * Held weakly so messages still queued after the activity finishes do not keep it from
         * being collected.
         */
        private WeakReference<AddressByContactsActivity> mActivity;

        public MyHandler(AddressByContactsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTACT_MSG_OK:
                    mActivity.get().showDialog();
                    break;
                case CONTACT_MSG_DB:
                    mActivity.get().setView();
                    break;
                case CONTACT_LOAD_DSTATE://获取通讯录状态
                    // Unchecked cast: whoever sends this code must put a List of ContactsByLocal
                    // in obj.
                    List<ContactsByLocal> list = (List<ContactsByLocal>) msg.obj;
                    mActivity.get().saveContactFromServerToLocal(list);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftKeyboard();
        // Balances the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressByContactsEent addressByContactsEent) {
        // The contact's userId is turned into text and compared with the event's userId, so both
        // must read the same, e.g. 42 and "42". Every matching row is updated, not only the first.
        // Setting a field does not change the list's structure, so the for-each loop is not
        // disturbed.
        for (ContactsFromServerToLocal ce : mobileFromDB) {
            if ((ce.getContacts_userId() + "").equals(addressByContactsEent.userId)) {
                // indexOf returns the first element equal to ce, which is the adapter position to
                // redraw when each contact appears once.
                int index = mobileFromDB.indexOf(ce);
                // Status 1 is written to both the shown item and the database row, so a later load
                // from the cache keeps it.
                ce.setContacts_status(1);
                contactsAdapter.notifyItemChanged(index);
                ContentValues values = new ContentValues();
                values.put("status", 1);
                YomoDBManager.getInstance().updateContactsFromDBstate(String.valueOf(addressByContactsEent.userId), values);
            }
        }
    }

    @Override
    protected void initView() {

        // initView runs again on each FriendStateChangeEvent, and EventBus throws when an object
        // registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //请求读取通讯录的权限
        new RxPermissions(this).requestEach(Manifest.permission.READ_CONTACTS)
                .subscribe(new Action1<Permission>() {

                    @Override
                    public void call(Permission permission) {
                        // If the permission is denied, nothing further happens and no view is
                        // built.
                        if (permission.granted) {
                            //加载数所有的通讯录联系人
                            List<ContactsFromServerToLocal> contactLocalDBList = YomoDBManager.getInstance().getContactFromServerToLocalList();
                            // An empty cache means no sync has been stored yet. A loading dialog
                            // is posted through the handler, and the query runs off the UI thread
                            // with myHandler passed along so it can post back to the UI thread.
                            if (contactLocalDBList.size() == 0) {//数据库没有存储本地通讯录信息
                                myHandler.sendEmptyMessageDelayed(CONTACT_MSG_OK, 1);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new MyQueryHandler(AddressByContactsActivity.this, myHandler, true);
                                        } catch (Exception e) {
                                            // If starting the query throws, the loading dialog is
                                            // closed so the screen is not left blocked.
                                            dismissDialog();
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // Cached rows exist, so the view is built straight from the
                                // database with no upload.
                                setView();
                            }
                        }
                    }
                });
    }

    /****
     * 初始化控件
     */
    public void setView() {
        // Closes the loading dialog on every path that reaches here: the cache, CONTACT_MSG_DB or
        // the upload error handler.
        dismissDialog();
        // This listener is replaced by the one set in initEvent, which also hides the keyboard.
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) this.findViewById(R.id.text_title)).setText("通讯录好友");
        characterParser = CharacterParser.getInstance();
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        indexBar = (IndexBar) this.findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) this.findViewById(R.id.tvSideBarHint);//HintTextView
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        query = (EditText) this.findViewById(R.id.query_edit);
        noncontent_text = (TextView) this.findViewById(R.id.noncontent_text);
        //默认好友分组id
        groupFriend = CurrentUserSharePrefence.getGroupFriend(this).getId();
        // The adapter gets mobileFromDB before getLocalDBContacts fills it. The
        // notifyDataSetChanged in setIndexBar then makes the rows appear.
        contactsAdapter = new ContactsAdapter(this, mobileFromDB);
        // initEvent needs query and recyclerView already found, and getLocalDBContacts needs
        // characterParser set, hence this order.
        initEvent();
        getLocalDBContacts();

        mDecoration = new TitleItemDecoration(this, mobileFromDB);
        recyclerView.setAdapter(contactsAdapter);
        recyclerView.addItemDecoration(mDecoration);
        dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // runOnUiThread runs the refresh at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setIndexBar();
            }
        });

        // An empty list shows the no-content text and hides the list and the index bar.
        if (mobileFromDB.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noncontent_text.setVisibility(View.GONE);
            indexBar.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noncontent_text.setVisibility(View.VISIBLE);
            indexBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the current shown list to the index bar, decoration and adapter, then redraws every
     * row. It runs after each change to mobileFromDB.
     */
    private void setIndexBar() {
        indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(linearLayoutManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(mobileFromDB);//设置数据
        mDecoration.setmDatas(mobileFromDB);
        contactsAdapter.setmContext(mobileFromDB);
        contactsAdapter.notifyDataSetChanged();
    }


    private void initEvent() {
        // Overrides the earlier back listener so that leaving also closes the keyboard.
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        /*搜索监听*/
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole text rather than s and trims it, so a query of spaces
                // alone counts as empty.
                String keyword = query.getText().toString().trim();
                // mobileFromDB is rebuilt from tempmobileFromDB on each keystroke, so filtering
                // never loses rows, and clearing the box restores the full list.
                mobileFromDB.clear();
                if (TextUtils.isEmpty(keyword)) {
                    // 清除搜索结果
                    mobileFromDB.addAll(tempmobileFromDB);
                    if (mobileFromDB.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                        indexBar.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.GONE);
                    }
                } else {
                    // Case-sensitive substring match on name or phone: typing "138" keeps each
                    // contact whose name or number contains 138. Both name and phone must be
                    // non-null, or contains throws.
                    for (ContactsFromServerToLocal user : tempmobileFromDB) {
                        // 姓名、手机号中匹配搜索
                        if (user.getContacts_name().contains(keyword)
                                || user.getContacts_mobilephone().contains(keyword)) {
                            mobileFromDB.add(user);
                            continue;
                        }
                    }
                    if (mobileFromDB.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noncontent_text.setVisibility(View.GONE);
                        indexBar.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noncontent_text.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.GONE);
                    }
                }
                // Runs on both branches so the index bar and the headers follow the filtered list.
                setIndexBar();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /*获取本地化的手机电话本联系人信息*/
    private void getLocalDBContacts() {
        // Replaces tempmobileFromDB with a fresh list from the database, sets each row's initial
        // letter, and then appends every row to mobileFromDB.
        tempmobileFromDB = YomoDBManager.getInstance().getContactFromServerToLocalList();
        /*拼字*/
        for (int i = 0; i < tempmobileFromDB.size(); i++) {
            // The initial letter is the first character of the name's spelling, uppercased. A
            // spelling that starts with "w" gives "W", and one that starts with a digit or a
            // symbol gives "#". getSelling must return a non-empty string, or substring(0, 1)
            // throws.
            String pinyin = characterParser.getSelling(tempmobileFromDB.get(i).getContacts_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                tempmobileFromDB.get(i).setInitialLetter(sortString);
            } else {
                tempmobileFromDB.get(i).setInitialLetter("#");
            }
        }
        mobileFromDB.addAll(tempmobileFromDB);
    }

    /**
     * Called from MyHandler on the UI thread with the phone-book entries to upload. The reply is
     * observed on the main thread, so the rows can be saved and myHandler posted to from the
     * callback.
     */
    public void saveContactFromServerToLocal(final List<ContactsByLocal> listByLocal) {
        // Each entry becomes a name and mobilephone pair at the same index. A JSONException stops
        // the loop, and only the entries built so far are sent.
        JSONArray usersBooks = new JSONArray();
        try {
            for (int i = 0; i < listByLocal.size(); i++) {
                JSONObject snJson = new JSONObject();
                snJson.put("name", listByLocal.get(i).getCOLUMN_NAME());
                snJson.put("mobilephone", listByLocal.get(i).getCOLUMN_TEL());
                usersBooks.put(i, snJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no entries, no request is made and no message is posted.
        if (usersBooks.length() > 0) {
            HttpNetUtils.addUsersBooks(usersBooks).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String response) {
                                       LogUtil.i("alex", "服务器下发" + response);
                                       try {
                                           JSONObject jsonObject = new JSONObject(response);
                                           // A false result shows the server's message as a toast
                                           // and saves nothing.
                                           if (jsonObject.getBoolean("result")) {
                                               JSONArray jsonArray = jsonObject.getJSONArray("userBooks");
                                               List<ContactsFromServerToLocal> contactFromServerToLocalList = new ArrayList<ContactsFromServerToLocal>();
                                               List<ContactsByLocal> contactByLocalList = new ArrayList<ContactsByLocal>();
                                               if (jsonArray.length() > 0) {
                                                   for (int i = 0; i < jsonArray.length(); i++) {
                                                       JSONObject snJson = jsonArray.getJSONObject(i);

                                                       Gson gson = new GsonBuilder().serializeNulls().create();
                                                       ContactsFromServerToLocal contactsFromServerToLocal = new ContactsFromServerToLocal("");
                                                       ContactsByLocal contactsByLocal = new ContactsByLocal();
                                                       Contacts contacts = gson.fromJson(snJson.toString(), Contacts.class);
                                                       // Spaces are stripped from the returned number
                                                       // before the mobile check and the lookup. For
                                                       // example, "138 1234 5678" is compared as
                                                       // "13812345678" against each COLUMN_TEL.
                                                       String phone = contacts.getMobilephone().replace(" ", "").toString().trim();
                                                       // Entries whose number fails RegexUtil.isMobile are
                                                       // left out of both lists.
                                                       if (RegexUtil.isMobile(phone)) {
                                                           // Finds the local entry with the same number to
                                                           // carry over its id, version and earlier phone. The
                                                           // loop does not stop at a match, so with duplicates
                                                           // the last match wins. With no match, these fields
                                                           // stay unset.
                                                           for (ContactsByLocal local : listByLocal) {
                                                               if (phone.equals(local.getCOLUMN_TEL())) {
                                                                   contactsFromServerToLocal.setContacts_id(local.getCOLUMN_ID());
                                                                   contactsByLocal.setCOLUMN_ID(local.getCOLUMN_ID());
                                                                   contactsByLocal.setCOLUMN_VERSION(local.getCOLUMN_VERSION());
                                                                   contactsByLocal.setCOLUMN_BEFORE_PHONE(local.getCOLUMN_BEFORE_PHONE());
                                                               }
                                                           }
                                                           // Status -1 marks a contact that the server returned
                                                           // without a userName; userName and userId then stay
                                                           // unset.
                                                           if (contacts.getUserName() == null) {
                                                               contactsFromServerToLocal.setContacts_status(-1);
                                                           } else {
                                                               contactsFromServerToLocal.setContacts_status(contacts.getStatus());
                                                               contactsFromServerToLocal.setContacts_userName((String) contacts.getUserName());
                                                               contactsFromServerToLocal.setContacts_userId(contacts.getUserId());
                                                           }
                                                           contactsByLocal.setCOLUMN_TEL(phone);
                                                           contactsByLocal.setCOLUMN_NAME(contacts.getName());
                                                           contactsFromServerToLocal.setContacts_name(contacts.getName());
                                                           contactsFromServerToLocal.setContacts_createDate(contacts.getCreateDate());
                                                           contactsFromServerToLocal.setContacts_mobilephone(phone);
                                                           contactFromServerToLocalList.add(contactsFromServerToLocal);
                                                           contactByLocalList.add(contactsByLocal);
                                                       }
                                                   }
                                                   // Both the callback and the handler run on the main
                                                   // thread, so this message is handled only after the
                                                   // callback returns. Both saves below therefore
                                                   // finish before setView reads the database.
                                                   myHandler.sendEmptyMessageDelayed(CONTACT_MSG_DB, 1);
                                                   // Both lists are saved in the same order and have
                                                   // the same length, one pair per accepted number.
                                                   YomoDBManager.getInstance().saveContactsLocalList(contactByLocalList);
                                                   YomoDBManager.getInstance().saveContactFromServerToLocalList(contactFromServerToLocalList);
                                               }
                                           } else {
                                               Utils.showToast(AddressByContactsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                           }

                                       } catch (JSONException e) {
                                           e.printStackTrace();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    // On a request or stream failure the view is still built from
                                    // whatever the database already holds, and the dialog is
                                    // closed.
                                    setView();
                                }
                            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendStateChangeEvent friendStateChangeEvent) {
        // Restarts the whole load, including the permission request, whenever a
        // FriendStateChangeEvent arrives.
        initView();
    }
}
