package cn.com.sysato.app.main.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import cn.com.sysato.libcommon.Observers.ContactContentObservers;
import cn.com.sysato.libcommon.bean.Contacts;
import cn.com.sysato.libcommon.chat.domin.ContactsByLocal;
import cn.com.sysato.libcommon.chat.domin.ContactsFromServerToLocal;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//更新通讯录核对手机通讯录与上次内容的不同，实现上传更新或者添加
public class MyQueryHandler {

    ArrayList<ContactsByLocal> changedContacts = new ArrayList<ContactsByLocal>();
    ArrayList<ContactsByLocal> deletedContacts = new ArrayList<ContactsByLocal>();
    ArrayList<ContactsByLocal> addedContacts = new ArrayList<ContactsByLocal>();
    ArrayList<ContactsByLocal> uploadContacts = new ArrayList<ContactsByLocal>();

    private boolean isFirst = true;
    private ContactContentObservers contactobserver = null;


    private Context mContext = null;

    private Handler mHandler = null;


    private final int NOTICE = 102;

    public MyQueryHandler(Context ct, Handler handler, boolean isf) {


        mContext = ct;
        isFirst = isf;
        contactobserver = null;
        mHandler = handler;

        saveCurrentContacts();


    }


    //通讯录变化时核对（不需要回调Handler）
    public MyQueryHandler(Context ct, ContactContentObservers contactobserver, boolean isf) {
        this(ct, contactobserver, null, isf);
    }

    public MyQueryHandler(Context ct, ContactContentObservers contactobserver, Handler handler, boolean isf) {

        mContext = ct;
        isFirst = isf;
        this.contactobserver = contactobserver;
        mHandler = handler;
        changeCheck();
    }

    //接口联网并保存当前通讯录
    private void saveCurrentContacts() {
        List<ContactsByLocal> list = getCurrentContacts();
        if (list.size() > 0) {
            saveContactFromServerToLocal(list);
        } else {
            mHandler.sendEmptyMessageDelayed(NOTICE, 1);
        }
    }

    //获取全部现有通讯录
    private List<ContactsByLocal> getCurrentContacts() {

        List<ContactsByLocal> old_list_contacts = new ArrayList<>();

        ContentResolver contentResolver = mContext.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 名字
                ContactsContract.CommonDataKinds.Phone._ID};
        Cursor cursor = contentResolver.query
                (ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);



        while (cursor.moveToNext()) {

            //获取姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String Name = cursor.getString(nameFieldColumnIndex);

            //获取姓名id
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            //获取所有号码
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);

            while (phone.moveToNext()) {

                ContactsByLocal data = new ContactsByLocal();
                String PhoneNumber111 = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //获取每条号码的id
                String id = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                //获取版本号
                String vers = phone.getString(phone.getColumnIndex(ContactsContract.RawContacts.VERSION));
                //获取姓名
                String name = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                //把号码多余字符替换为空,去"+86","-"," "
                PhoneNumber111 = PhoneNumber111.replace("+86", "").replaceAll(" ", "").replaceAll("-", "");

                if (RegexUtil.isMobile(PhoneNumber111)) {

                    data.setCOLUMN_TEL(PhoneNumber111);
                    data.setCOLUMN_ID(Integer.parseInt(id));
                    data.setCOLUMN_VERSION(Integer.parseInt(vers));
                    data.setCOLUMN_NAME(name);
                    if (isFirst) {
                        data.setCOLUMN_BEFORE_PHONE("-1");
                    } else {
                        data.setCOLUMN_BEFORE_PHONE(PhoneNumber111);
                    }
                    if (!old_list_contacts.contains(data)) {
                        old_list_contacts.add(data);
                    }
                }
            }
            phone.close();

        }
        cursor.close();
        return old_list_contacts;
    }

    //核对手机通讯录与上次内容的不同
    private void changeCheck() {

        changedContacts.clear();
        deletedContacts.clear();
        addedContacts.clear();
        uploadContacts.clear();

        //获取本地SQLite通讯录列表
        List<ContactsByLocal> before_contactslist = YomoDBManager.getInstance().getContactLocalList();
        //获取现有列表
        List<ContactsByLocal> current_contactslist = getCurrentContacts();

        for (int i = 0; i < before_contactslist.size(); i++) {
            int k = current_contactslist.size();
            int j;
            for (j = 0; j < k; j++) {
                if (before_contactslist.get(i).getCOLUMN_ID() == current_contactslist.get(j).getCOLUMN_ID()) {

                    if ((before_contactslist.get(i).getCOLUMN_VERSION() != current_contactslist.get(j).getCOLUMN_VERSION())
                            && ((!before_contactslist.get(i).getCOLUMN_TEL().equals(current_contactslist.get(j).getCOLUMN_TEL()))
                            || ((!before_contactslist.get(i).getCOLUMN_NAME().equals(current_contactslist.get(j).getCOLUMN_NAME()))))) {
                        current_contactslist.get(j).setCOLUMN_BEFORE_PHONE(before_contactslist.get(i).getCOLUMN_TEL());//需要边修改号码
                        changedContacts.add(current_contactslist.get(j));
                        current_contactslist.remove(j);
                        break;
                    } else if (before_contactslist.get(i).getCOLUMN_TEL().equals(current_contactslist.get(j).getCOLUMN_TEL())) {

                        current_contactslist.remove(j);
                        break;
                    }


                }

            }
            if (j >= k) {
                deletedContacts.add(before_contactslist.get(i));
            }

        }

        //所以剩下的都是新增的
        int n = current_contactslist.size();
        for (int m = 0; m < n; m++) {
            addedContacts.add(current_contactslist.get(m));
        }
        String update = "";
        String delete = "";
        String add = "";
        for (ContactsByLocal deletedata : deletedContacts) {

            delete += deletedata.toString();

            YomoDBManager.getInstance().deleteContactsFromDB(String.valueOf(deletedata.getCOLUMN_ID()), deletedata.getCOLUMN_TEL());
            YomoDBManager.getInstance().deleteContactsLocal(String.valueOf(deletedata.getCOLUMN_ID()), deletedata.getCOLUMN_TEL());
        }


        for (ContactsByLocal changedata : changedContacts) {

            update += changedata.toString();

            uploadContacts.add(changedata);
            YomoDBManager.getInstance().deleteContactsFromDB(String.valueOf(changedata.getCOLUMN_ID()), changedata.getCOLUMN_BEFORE_PHONE());
            YomoDBManager.getInstance().deleteContactsLocal(String.valueOf(changedata.getCOLUMN_ID()), changedata.getCOLUMN_BEFORE_PHONE());
        }

        for (ContactsByLocal adddata : addedContacts) {

            add += adddata.toString();
            uploadContacts.add(adddata);

        }
        Log.i("test", "delete:" + delete);
        Log.i("test", "update:" + update);
        Log.i("test", "add:" + add);
        if (contactobserver != null) {
            contactobserver.setFirst(true);
        }
    }

    //联网上传通讯录
    private void saveContactFromServerToLocal(List<ContactsByLocal> list) {

        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < list.size(); i++) {

                JSONObject object = new JSONObject();

                object.put("name", list.get(i).getCOLUMN_NAME());
                object.put("mobilephone", list.get(i).getCOLUMN_TEL());
                jsonArray.put(i, object);
            }
        } catch (JSONException e) {

             mHandler.sendEmptyMessageDelayed(NOTICE, 1);

            e.printStackTrace();

        }
        if (jsonArray.length() > 0) {
          HttpNetUtils.addUsersBooks(jsonArray)
                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        String s = (String) o;
                        LogUtil.i("synclog", "服务器下发" + s);
                        try {
                            JSONObject ob = new JSONObject(s);
                            if (ob.getBoolean("result")) {

                                JSONArray json = ob.getJSONArray("userBooks");

                                List<ContactsFromServerToLocal> contactsFromServerToLocalList = new ArrayList<>();
                                List<ContactsByLocal> contactList = new ArrayList<>();

                                if (json.length() > 0) {
                                    //数据库FromServer列表
                                    List<ContactsFromServerToLocal> localList = YomoDBManager.getInstance().getContactFromServerToLocalList();

                                    for (int i = 0; i < json.length(); i++) {

                                        JSONObject job = json.getJSONObject(i);
                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                        ContactsFromServerToLocal contactsFromServerToLocal = new ContactsFromServerToLocal("");
                                        ContactsByLocal contactsByLocal = new ContactsByLocal();
                                        Contacts con = gson.fromJson(job.toString(), Contacts.class);
                                        String tel = con.getMobilephone().replace(" ", "").toString().trim();

                                        if (RegexUtil.isMobile(tel)) {

                                            for (ContactsByLocal lo : list) {
                                                if (tel.equals(lo.getCOLUMN_TEL())) {
                                                    contactsFromServerToLocal.setContacts_id(lo.getCOLUMN_ID());
                                                    contactsByLocal.setCOLUMN_ID(lo.getCOLUMN_ID());
                                                    contactsByLocal.setCOLUMN_VERSION(lo.getCOLUMN_VERSION());
                                                    contactsByLocal.setCOLUMN_BEFORE_PHONE(lo.getCOLUMN_BEFORE_PHONE());
                                                }
                                            }
                                            if (con.getUserName() == null) {
                                                contactsFromServerToLocal.setContacts_status(-1);
                                            } else {
                                                contactsFromServerToLocal.setContacts_status(con.getStatus());
                                                contactsFromServerToLocal.setContacts_userName((String) con.getUserName());
                                                contactsFromServerToLocal.setContacts_userId(con.getUserId());
                                            }
                                            contactsByLocal.setCOLUMN_TEL(tel);

                                            contactsByLocal.setCOLUMN_NAME(con.getName());
                                            contactsFromServerToLocal.setContacts_name(con.getName());
                                            contactsFromServerToLocal.setContacts_createDate(con.getCreateDate());
                                            contactsFromServerToLocal.setContacts_mobilephone(tel);

                                            if (!localList.contains(contactsFromServerToLocal)) {
                                                contactsFromServerToLocalList.add(contactsFromServerToLocal);
                                                contactList.add(contactsByLocal);
                                            }
                                        }
                                    }

                                    YomoDBManager.getInstance().saveContactsLocalList(contactList);
                                    YomoDBManager.getInstance().saveContactFromServerToLocalList(contactsFromServerToLocalList);
                                    mHandler.sendEmptyMessageDelayed(NOTICE, 1);

                                } else {
                                    mHandler.sendEmptyMessageDelayed(NOTICE, 1);
                                }

                            } else {
                                mHandler.sendEmptyMessageDelayed(NOTICE, 1);
                                Utils.showToast(mContext,ob.getString("message"),Toast.LENGTH_SHORT);
                            }


                        } catch (JSONException e) {
                            mHandler.sendEmptyMessageDelayed(NOTICE, 1);
                            e.printStackTrace();
                        }

                    }, throwable -> {

                        mHandler.sendEmptyMessageDelayed(NOTICE, 1);
                    });


        } else {
            mHandler.sendEmptyMessageDelayed(NOTICE, 1);
        }


    }
}
