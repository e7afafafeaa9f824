/*
 * Runs a combined search screen: contacts and groups loaded once in initView are filtered by
 * substring, and NIM's Lucene index is queried for matching messages. Results from all three
 * sources go into one RecyclerView as sections held in searchTypeBeens. Text typed into the query
 * box is debounced and then drives searchAll, which rebuilds that list and toggles between the
 * recommend, no-result and result views. Row taps open a P2P chat or MessageSearchActivity, and
 * "more" taps open SearchTypeActivity with the section type and current query.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.adapter.SeachAllAdapter;
import cn.com.sysato.app.main.bean.SearchTypeBean;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/main/searchall")
public class SearchAllActivity extends BaseActivity {
    private static final String TAG = "SearchAllActivity";
    private RecyclerView recyclerView;
    private RelativeLayout nocoment_layout;
    private RelativeLayout recommed_layout;
    private TextView cancel_text;
    private SeachAllAdapter adapter;


    /**
     * Filled once in initView, so contacts or groups changed while this screen is open are not
     * searched.
     */
    private ArrayList<EaseUser> easeUses;
    private List<UserGroup>  userGroups;

    private EditText query;
    private String poiString;
    private ImageButton search_clear;

    /**
     * Each entry is one result section. Its type is 2 for contacts, 1 for groups and 3 for
     * messages. The list is cleared and refilled in place by searchAll and never reassigned.
     */
    private List<SearchTypeBean> searchTypeBeens =new ArrayList<>();

    private ArrayList<EaseUser> searchSaseUses =new ArrayList<>();
    private List<UserGroup>  searchUserGroups = new ArrayList<>();

    /**
     * Starts as an empty list, but searchAll replaces it with the list returned by the Lucene
     * search instead of filling it.
     */
    private List<MsgIndexRecord> searchEmconversions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.search_all_activity;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        easeUses = ContactListUtils.getContactList();
        userGroups = YomoDBManager.getInstance().getGroupList();
        recommed_layout = (RelativeLayout) findViewById(R.id.recommed_layout);
        nocoment_layout = (RelativeLayout) findViewById(R.id.nocoment_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        query = (EditText) findViewById(R.id.query);

        search_clear = (ImageButton) findViewById(R.id.search_clear);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                finish();
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is only non-null here if initView runs again on the same instance. On the
        // first pass poiString is still null; it is set later through setPoiString.
        if (adapter==null){
            adapter = new SeachAllAdapter(searchTypeBeens, this,poiString,0);
        }else {
            adapter.notifyDataSetChanged();
        }

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLister(new SeachAllAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int type, int allposition, final int position) {
                SeachAllItemClick(view,type,allposition,position);
            }
        });
        adapter.setOnHeadClickLister(new SeachAllAdapter.OnHeadClickLister() {
            @Override
            public void onHeadClick(View view, int type, int position) {
                SeachHeadClick(view,type,position);
            }
        });
        adapter.setOnMoreClickLister(new SeachAllAdapter.OnMoreClickLister() {
            @Override
            public void onMoreClick(View view, int type, int position) {
                SeachMoreClick(view,type,position);
            }
        });
        // textChanges(query) 第一次获取到当前未改变的EditText值
        RxTextView.textChanges(query).debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Trimming means whitespace-only input counts as empty. For example, "  ab
                        // " is searched as "ab".
                        poiString = charSequence.toString().trim();
                        if (!TextUtils.isEmpty(poiString) ){
                            adapter.setPoiString(poiString);
                            search_clear.setVisibility(View.VISIBLE);
                            searchAll(poiString);
                        }else {
                            // INVISIBLE rather than GONE keeps the clear button's space in the
                            // layout, so the text field does not shift.
                            search_clear.setVisibility(View.INVISIBLE);
                            recommed_layout.setVisibility(View.VISIBLE);
                            nocoment_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text emits through the debounced textChanges stream, so about 600
                // ms later the empty branch restores the recommend layout.
                query.setText("");

            }
        });
        showIm();

    }

    /**
     * Type 2 or 3 is passed as the "type" extra. Type 1 adds no "type" extra and only passes
     * poiString.
     */
    private void SeachMoreClick(View view, int type, int position) {
        Intent intent = new Intent(this,SearchTypeActivity.class);
        switch (type){
            case 1:

                break;
            case 2:

                intent.putExtra("type",2);

                break;
            case 3:
                intent.putExtra("type",3);

                break;
        }
        intent.putExtra("poiString",poiString);
        startActivity(intent);


    }

    @Override
    protected void DragFinsh() {
        super.DragFinsh();
        hideSoftKeyboard();

    }

    private void SeachHeadClick(View view, int type, int position) {

    }

    /**
     * allposition indexes the section in searchTypeBeens and position indexes the row inside it.
     * Type 1 rows do nothing.
     */
    private void SeachAllItemClick(View view, int type, int allposition, int position) {
        switch (type){
            case 1:

                break;

            case 2:
                List<EaseUser> easeUsers = searchTypeBeens.get(allposition).getEaseUsers();
               // The chat account is the local user id with the "yomo_online_" prefix. For
               // example, user id 42 opens the session "yomo_online_42".
               SessionHelper.startP2PSession(this,"yomo_online_"+ easeUsers.get(position).getUserId());

                break;
            case 3:
                List<MsgIndexRecord> mDatas = searchTypeBeens.get(allposition).getEmMessages();
                MsgIndexRecord msgIndexRecord = mDatas.get(position);
                Intent intent = new Intent();

                intent.setClass(this, MessageSearchActivity.class);

                // 会话类型
                intent.putExtra("EXTRA_SESSION_TYPE", msgIndexRecord.getSessionType().getValue());
                // 会话id
                intent.putExtra("EXTRA_SESSION_ID", msgIndexRecord.getSessionId());
                // 查询关键字（多个关键字用空格分隔）
                intent.putExtra("EXTRA_QUERY", msgIndexRecord.getQuery());
                // 分组后的记录数
                intent.putExtra("EXTRA_RESULT_COUNT", msgIndexRecord.getCount());
                // The "name" extra is looked up locally. For team sessions the session id is used
                // directly. For P2P sessions the "yomo_online_" prefix is stripped to get the
                // local user id. If the lookup returns null, no name is sent.
                if (msgIndexRecord.getMessage().getSessionType()==SessionTypeEnum.Team){
                    UserGroup userGroup = YomoDBManager.getInstance().quaryByEmGroup(new String[]{msgIndexRecord.getSessionId()});
                    if (userGroup!=null){
                        intent.putExtra("name",userGroup.getGroupname());
                    }
                }else if (msgIndexRecord.getMessage().getSessionType()==SessionTypeEnum.P2P){
                    EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{msgIndexRecord.getSessionId().replace("yomo_online_","")});
                    if (easeUser!=null){
                        // The remark name wins when it is non-empty; otherwise the nickname is
                        // used.
                        intent.putExtra("name",TextUtils.isEmpty(easeUser.getRemarkName())?easeUser.getNickname():easeUser.getRemarkName());

                    }

                }

                startActivity(intent);

                break;
        }
    }

    /**
     * Called only with a non-empty trimmed query. All four result lists are cleared first, so each
     * search starts from scratch.
     */
    private void searchAll(String str) {
        LogUtil.i("xyutest","searchAll==str="+str);
        searchTypeBeens.clear();
        searchSaseUses.clear();
        searchUserGroups.clear();
        searchEmconversions.clear();
        //通讯录列表
        for (EaseUser easeUser:easeUses){
            // && binds tighter than ||, so a contact matches if a non-empty nickname or a
            // non-empty remark name contains the query. String.contains is case-sensitive. For
            // example, "lic" matches "Alice" but "ALI" does not.
            if (!TextUtils.isEmpty(easeUser.getNickname())&&easeUser.getNickname().contains(str)||
                    !TextUtils.isEmpty(easeUser.getRemarkName())&&easeUser.getRemarkName().contains(str)){
                searchSaseUses.add(easeUser);
            }
        }
        // Sections are appended in a fixed order (contacts, then groups, then messages), each only
        // when it has hits. This means the section index passed back as allposition does not map
        // to a fixed type.
        SearchTypeBean searchAddress = new SearchTypeBean();
        searchAddress.setType(2);
        searchAddress.setEaseUsers(searchSaseUses);
        if (searchSaseUses.size()>0){
            searchTypeBeens.add(searchAddress);

        }

        // Groups are matched on group name only, with the same case-sensitive substring test.
        for (UserGroup userGroup:userGroups){
            if (userGroup.getGroupname().contains(str)){
                searchUserGroups.add(userGroup);
            }
        }
        SearchTypeBean searchGroup = new SearchTypeBean();
        searchGroup.setType(1);
        searchGroup.setUserGroups(searchUserGroups);

        if (searchUserGroups.size()>0){
            searchTypeBeens.add(searchGroup);
        }

        //消息
        searchEmconversions = NIMClient.getService(LuceneService.class).searchAllSessionBlock(poiString, -1);

        LogUtils.eTag(TAG,"云信:"+System.currentTimeMillis());
        SearchTypeBean searchMessage = new SearchTypeBean();
        searchMessage.setType(3);
        searchMessage.setEmMessages(searchEmconversions);
        if (searchEmconversions.size()>0){
            searchTypeBeens.add(searchMessage);
        }

        // With any hits the list is shown and refreshed. Otherwise the no-result layout replaces
        // both the list and the recommend layout.
        if (searchTypeBeens.size()>0){
            nocoment_layout.setVisibility(View.GONE);
            recommed_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else {
            nocoment_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recommed_layout.setVisibility(View.GONE);
        }



        // Set again on every search, replacing the previous listener. While a finger is on the
        // field, the parent is asked not to intercept the touch, and that request is released on
        // ACTION_UP. Returning false lets the EditText still handle the touch itself.
        query.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()){
                    case R.id.query:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking with ACTION_MASK removes the pointer-index bits, so multi-touch
                        // events are compared by action alone.
                        switch (event.getAction()&MotionEvent.ACTION_MASK){
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;

                        }
                        break;
                }

                return false;
            }
        });

    }

    private void showIm() {

        // The Runnable runs 100 ms later on the view's message queue. It focuses the field, moves
        // the caret after the existing text, and then asks the input method to show the keyboard.
        query.postDelayed(new Runnable() {
            @Override
            public void run() {
                query.requestFocus();
                query.setSelection(query.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(query, 0);
            }
        }, 100);


    }
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard on destroy as well, in case the activity ends by a path other than
        // cancel or swipe-back.
        hideSoftKeyboard();
    }
}
