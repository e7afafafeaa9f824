/*
 * Lists the phone-book entries that hold mobile numbers, marks the ones that match a stored
 * contact, and lets the user add the others after a server lookup by number. initView asks for
 * READ_CONTACTS. Once it is granted, it wires the search box, builds the list with
 * getPhoneContacts and sets up the adapter. getPhoneContacts compares each number against the
 * contacts loaded into easeUsers. mobilePhons holds the full list, searchUsers the filtered part,
 * and the adapter's items are swapped between them as the query changes. Adding a row saves a new
 * contact record and updates that row in place.
 */
package cn.com.sysato.app.main.message;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.mainnetsapi.MessageNetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.UserDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.CharacterParser;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 *  通讯录
 */
@Route(path = "/main/address")
public class AddressByPhoneActivity extends BaseActivity {

    private List<String> phoneList=new ArrayList<>();
    /**
     * Full list of phone-book rows. It is the adapter's first data set, and clearing the search
     * restores the adapter from it.
     */
    private List<EaseUser> mobilePhons=new ArrayList<>();

    /**
     * Contacts already known to the app. getPhoneContacts matches phone numbers against their
     * stored mobile numbers.
     */
    private List<EaseUser> easeUsers;
    private CharacterParser characterParser;
    private RecyclerView recyclerView;
    private RecyclerAdapter<EaseUser> adapter;
    /**
     * Parsed result of the latest number lookup. Each tap on an add button overwrites it.
     */
    UserDetail userDetil;
    private EditText query;
    private ImageView searchClear;
    /**
     * Rebuilt from mobilePhons on every search keystroke.
     */
    private List<EaseUser> searchUsers=new ArrayList<>();
    /**
     * Group id taken from the current user's saved group. It is written onto every contact saved
     * from this screen.
     */
    int  groupFriend;
    @Override
    protected int getLayoutId() {
        return R.layout.address_phone_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
    @Override
    public boolean isTranslucent() {
        return true;
    }
    @Override
    protected void initView() {
        setToolbarTitle("通讯录好友");
        easeUsers= ContactListUtils.getContactList();
        characterParser = CharacterParser.getInstance();
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        query = (EditText) findViewById(R.id.search_edit);
        searchClear = (ImageView) findViewById(R.id.clear_input);
        searchClear.setVisibility(View.INVISIBLE);
        groupFriend= CurrentUserSharePrefence.getGroupFriend(this).getId();
       // All phone-book work runs only after the permission is granted. If it is denied, the
       // search listener is never added and no adapter is set.
       new RxPermissions(this)
               .requestEach(Manifest.permission.READ_CONTACTS)
               .subscribe(permission -> { // will emit 1 Permission object
                   if (permission.granted) {
                       // The search listener reads the adapter field only when text changes. That
                       // field is assigned a few lines below, in this same callback.
                       initEvent();
                       mobilePhons = getPhoneContacts();
                       LogUtil.i("jdoe","有权限");
                       adapter = new RecyclerAdapter<EaseUser>(R.layout.address_phone_item,mobilePhons) {
                           @Override
                           protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, EaseUser contactPerson) {
                               ImageView iv_userhead= (ImageView) recyclerViewHolder.findViewById(R.id.iv_userhead);
                               TextView username= (TextView) recyclerViewHolder.findViewById(R.id.username);
                               ImageButton addfiend= (ImageButton) recyclerViewHolder.findViewById(R.id.addfiend);
                               TextView textview= (TextView) recyclerViewHolder.findViewById(R.id.textview);
                               // The remark name wins when present. getPhoneContacts sets it to
                               // the mobile number for matched rows, so matched rows show the
                               // number and unmatched rows show the phone-book name.
                               username.setText(TextUtils.isEmpty(contactPerson.getRemarkName()) ? contactPerson.getNickname() : contactPerson.getRemarkName());
                               RequestOptions myOptions = new RequestOptions()
                                       .error(R.mipmap.default_user)
                                       .transform( new GlideRoundTransform(AddressByPhoneActivity.this));
                               // The avatar value is added to a fixed base URL. The default_user
                               // image shows if the load fails, and the image is drawn with
                               // rounded corners.
                               Glide.with(AddressByPhoneActivity.this).load("https://files.example/" + contactPerson.getAvatar()).apply(myOptions).into(iv_userhead);
                               // A user id of "0" means the number matched no contact, so the add
                               // button shows. Any other id shows the text view instead.
                               if(contactPerson.getUserId().equals("0")){
                                   addfiend.setVisibility(View.VISIBLE);
                                   textview.setVisibility(View.GONE);
                               }else{
                                   addfiend.setVisibility(View.GONE);
                                   textview.setVisibility(View.VISIBLE);
                               }
                               addfiend.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       showDialog();
                                       // Looks up a user by this row's mobile number. The result
                                       // is handled on the main thread so the list can be
                                       // refreshed right away.
                                       MessageNetsApi.getUserByPhone(contactPerson.getMobilephone(),AddressByPhoneActivity.this).doOnSubscribe(() -> {
                                       }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                                           try {
                                               JSONObject jsonObject = new JSONObject(s);
                                               // optBoolean gives false when "result" is missing or
                                               // not a boolean, so such replies only dismiss the
                                               // dialog.
                                               if (jsonObject.optBoolean("result")) {
                                                   if (jsonObject.getBoolean("result")) {
                                                       Gson gson = new Gson();
                                                       userDetil = gson.fromJson(s, UserDetail.class);
                                                       // Only the first user in the reply is used. easeUser
                                                       // is the new record saved to the database.
                                                       // contactPerson is the visible row, changed in place
                                                       // so its user id is no longer "0" and the refresh
                                                       // swaps its add button for the text view.
                                                       EaseUser easeUser = new EaseUser(userDetil.getUsers().get(0).getId() + "");
                                                       easeUser.setStatus("1");
                                                       easeUser.setUserId(userDetil.getUsers().get(0).getId() + "");
                                                       contactPerson.setUserId(userDetil.getUsers().get(0).getId() + "");
                                                       easeUser.setYomoId(userDetil.getUsers().get(0).getYomoNumber());
                                                       contactPerson.setYomoId(userDetil.getUsers().get(0).getYomoNumber());
                                                       easeUser.setAvatar(userDetil.getUsers().get(0).getAvatarOssUrl());
                                                       contactPerson.setAvatar(userDetil.getUsers().get(0).getAvatarOssUrl());
                                                       easeUser.setNickname(userDetil.getUsers().get(0).getUserName());
                                                       contactPerson.setNickname(userDetil.getUsers().get(0).getUserName());
                                                       easeUser.setMobilephone(userDetil.getUsers().get(0).getMobilephone());
                                                       contactPerson.setMobilephone(userDetil.getUsers().get(0).getMobilephone());
                                                       // New contacts go into the current user's group,
                                                       // with the circle, block and mute flags cleared.
                                                       easeUser.setGroup(groupFriend + "");
                                                       easeUser.setBarhercircle(false);
                                                       easeUser.setBarmycircle(false);
                                                       easeUser.setBlack(false);
                                                       easeUser.setQuiet(false);
                                                       YomoDBManager.getInstance().saveContact(easeUser);
                                                       Utils.showToast(AddressByPhoneActivity.this, "添加成功", Toast.LENGTH_SHORT);
                                                       adapter.notifyDataSetChanged();
                                                   }
                                              }
                                              // The dialog is dismissed on every path: a handled
                                              // reply here, a JSON error below, or a stream error
                                              // in the error callback.
                                              dismissDialog();
                                           } catch (JSONException e) {
                                               dismissDialog();
                                               e.printStackTrace();
                                           }
                                       }, throwable -> {
                                           dismissDialog();
                                           throwable.printStackTrace();
                                       });
                                   }
                               });
                           }
                       };
                       recyclerView.setAdapter(adapter);
                   }
               });
    }
    private  void initEvent(){
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text and trims it, rather than using the changed
                // characters passed in.
                String str_s=query.getText().toString().trim();
                searchUsers.clear();
                // A blank or space-only query puts the full list back.
                if(TextUtils.isEmpty(str_s)){
                    adapter.clear();
                    adapter.addItems(mobilePhons);
                }else{
                    for (EaseUser user : mobilePhons) {
                        // Plain case-sensitive substring match on the nickname or the number. For
                        // example, "138" keeps a row whose number is 13812345678.
                        if (user.getNickname().contains(str_s) || user.getMobilephone().contains(str_s)) {
                            searchUsers.add(user);
                        }
                    }
                    adapter.clear();
                    adapter.addItems(searchUsers);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing the text fires onTextChanged with an empty query, which restores the full list,
        // and then the keyboard is hidden.
        searchClear.setOnClickListener(view -> {
            query.getText().clear();
            hideSoftKeyboard();
        });
    }


    //得到手机通讯录联系人信息
    private final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

    /**
     * Queries phone-number data rows, so a person with two numbers gives two entries. Each entry
     * is checked against easeUsers, and only entries whose cleaned number passes
     * RegexUtil.isMobile are kept.
     */
    private List<EaseUser> getPhoneContacts() {
        ContentResolver resolver =getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
List<EaseUser> contactList=new ArrayList<>();
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
            // Every entry starts with user id "0", meaning not matched. It keeps that id unless a
            // contact with the same number is found below.
            EaseUser contactPerson=new EaseUser("0");
                contactPerson.setUserId("0");
                String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(contactName);
                // The first letter of the name's pinyin becomes the index letter. Any character
                // outside A to Z, such as a leading digit, is filed under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    contactPerson.setInitialLetter(sortString);
                } else {
                    contactPerson.setInitialLetter("#");
                }
                contactPerson.setNickname(contactName);
                String contactPhoneNumber;

                //得到手机号码
                contactPhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+86","").replaceAll(" ", "").replaceAll("-","");
                // By this point "+86", spaces and dashes are stripped from the number, so "+86
                // 138-1234-5678" becomes "13812345678".
                if (!TextUtils.isEmpty(contactPhoneNumber)){
                    contactPhoneNumber=contactPhoneNumber.replace("+86","");
                    if (!TextUtils.isEmpty(contactPhoneNumber)) {
                        contactPerson.setMobilephone(RegexUtil.filterContact(contactPhoneNumber));
                        // Only contacts with status "0" and a stored mobile equal to the filtered
                        // number count as a match. The first match supplies the id, nickname and
                        // avatar, and its mobile number becomes the remark name.
                        for (EaseUser easeUser : easeUsers) {
                            if (!TextUtils.isEmpty(easeUser.getMobilephone())) {
                                if ("0".equals(easeUser.getStatus())) {
                                    if (easeUser.getMobilephone().equals(RegexUtil.filterContact(contactPhoneNumber))) {
                                        contactPerson.setUserId(easeUser.getUserId());
                                        contactPerson.setNickname(easeUser.getNickname());
                                        contactPerson.setRemarkName(easeUser.getMobilephone());
                                        contactPerson.setAvatar(easeUser.getAvatar());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The number is tested here, not its filterContact form. A matched entry whose
                // number fails the check is still dropped.
                if( RegexUtil.isMobile(contactPhoneNumber)){
                    contactList.add(contactPerson);
                }
            }
            // Logs how many entries were collected.
            LogUtil.i("jdoe","没有数据"+contactList.size());
            //记得要把cursor给关掉啊
            phoneCursor.close();
        }
        // Returns an empty list when the query gives no cursor.
        return contactList;
    }
}
