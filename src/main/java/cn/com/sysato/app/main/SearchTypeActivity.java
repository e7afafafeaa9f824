/*
 * Runs a single-category search screen: the intent's "type" picks tags (0, via a network query),
 * groups (1) or contacts (2) filtered in memory, or chat messages (3, via the NIM full-text
 * index). Text typed into the query box is debounced and handed to searchAll. searchAll clears
 * searchTypeBeens, which is the list given to the adapter, refills it with at most one section
 * bean, and toggles the result list, the no-content layout and the recommendation layout. Taps on
 * result rows reach SeachAllItemClick, which resolves the row through the same searchTypeBeens
 * list and opens a profile, a session or a message search.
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
import cn.com.sysato.libcommon.httpnet.EaseNetapi;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchTypeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView message_text;
    /**
     * Search category from the intent. 0 = tags, 1 = groups, 2 = contacts, 3 = chat records. Any
     * other value leaves the title unset and makes searchAll only clear the results.
     */
    private int type;
    private SeachAllAdapter adapter;
    /**
     * Sections shown by the adapter. Each search clears this list and adds at most one bean, so a
     * size above zero means the current query matched something.
     */
    private List<SearchTypeBean> searchTypeBeens = new ArrayList<>();
    private RelativeLayout recommed_layout;
    private RelativeLayout nocoment_layout;
    private EditText query;
    /**
     * The current query. It starts as the intent's "poiString" and is overwritten with the trimmed
     * text on each debounced change.
     */
    private String poiString;
    private ImageButton search_clear;
    private TextView cancel_text;
    /**
     * Contacts and groups are loaded once in initView. Type 1 and 2 searches filter these
     * snapshots, so changes made after the screen opens are not seen.
     */
    private ArrayList<EaseUser> easeUses;
    private List<UserGroup> userGroups;
    private ArrayList<EaseUser> searchSaseUses = new ArrayList<>();
    private List<UserGroup> searchUserGroups = new ArrayList<>();
    private List<MsgIndexRecord> searchEmconversions = new ArrayList<>();
    /**
     * Holds the running async search for types 0 and 3. Unsubscribing it before a new search stops
     * a late reply for an older query from being added after the list was cleared.
     */
    private Subscription tagSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.search_type_activity;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        poiString = getIntent().getStringExtra("poiString");
        easeUses = ContactListUtils.getContactList();
        userGroups = YomoDBManager.getInstance().getGroupList();
        recommed_layout = (RelativeLayout) findViewById(R.id.recommed_layout);
        nocoment_layout = (RelativeLayout) findViewById(R.id.nocoment_layout);
        message_text = (TextView) findViewById(R.id.message_text);
        // Sets the title for the category: tags, group chats, contacts or chat records.
        if (type == 0) {
            message_text.setText("标签");
        } else if (type == 1) {
            message_text.setText("群聊");
        } else if (type == 2) {
            message_text.setText("联系人");
        } else if (type == 3) {
            message_text.setText("聊天记录");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        query = (EditText) findViewById(R.id.query);
        search_clear = (ImageButton) findViewById(R.id.search_clear);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTypeActivity.this.finish();
            }
        });
        // All three content views start hidden. The first debounced text event decides which one
        // to show.
        recyclerView.setVisibility(View.GONE);
        nocoment_layout.setVisibility(View.GONE);
        recommed_layout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is null on the first initView. The else branch only runs if initView is
        // called again on the same instance.
        if (adapter == null) {
            adapter = new SeachAllAdapter(searchTypeBeens, this, poiString, 1);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLister(new SeachAllAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int type, int allposition, int position) {
                SeachAllItemClick(view, type, allposition, position);
            }
        });
        adapter.setOnHeadClickLister(new SeachAllAdapter.OnHeadClickLister() {
            // Clicks on section headers are ignored on this screen.
            @Override
            public void onHeadClick(View v, int type, int position) {
            }
        });
        // While a finger is down on the query box, parents are asked not to intercept the gesture,
        // and the request is released on ACTION_UP. Returning false lets the EditText still handle
        // the touch itself.
        query.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.query) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // textChanges emits the current text on subscribe and then on every edit. debounce passes
        // a value on only after 600 ms of quiet. For example, typing "abc" quickly gives one
        // search for "abc". The delay runs off the main thread, so observeOn brings the result
        // back before views are touched.
        RxTextView.textChanges(query).debounce(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The text is trimmed, so input that is only whitespace takes the empty branch and
                // shows the recommendation layout.
                poiString = charSequence.toString().trim();
                if (!TextUtils.isEmpty(poiString)) {
                    adapter.setPoiString(poiString);
                    search_clear.setVisibility(View.VISIBLE);
                    searchAll(poiString);
                } else {
                    search_clear.setVisibility(View.INVISIBLE);
                    recommed_layout.setVisibility(View.VISIBLE);
                    nocoment_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the same debounced path, which hides the results
                // and shows the recommendation layout.
                query.setText("");
            }
        });
        // A query passed in the intent is written into the box. It replaces the initial empty
        // emission within the debounce window, so only this query is searched.
        if (!android.text.TextUtils.isEmpty(poiString)) {
            this.query.setText(poiString);
        }
        showIm();
    }

    /**
     * Clears every result list and then runs the category's search. Types 1 and 2 finish
     * synchronously here. Types 0 and 3 finish in their subscribers on the main thread.
     */
    private void searchAll(String str) {
        LogUtil.i("xyutest", "SearchTepy==searchAll==str=" + str);
        searchTypeBeens.clear();
        searchSaseUses.clear();
        searchUserGroups.clear();
        searchEmconversions.clear();
        // Notifies right away so the list does not keep showing the old query's rows while an
        // async search is running.
        adapter.notifyDataSetChanged();
        if (type == 0) {
            if (tagSubscription != null) {
                tagSubscription.unsubscribe();
            }
            // The empty doOnSubscribe does nothing. Only observeOn is set, so the rows are built
            // and the views updated on the main thread.
            tagSubscription = EaseNetapi.queryTags(str).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
                LogUtil.d("yulei", "查询标签"+json);
                // The reply JSON is parsed into a SearchTypeBean. Only its tag list is kept, and
                // it is wrapped in a new section bean of type 0 when it is non-empty.
                SearchTypeBean searbean = new Gson().fromJson(json, SearchTypeBean.class);
                if (searbean.getTagList() != null && searbean.getTagList().size() > 0) {
                    SearchTypeBean searchTag = new SearchTypeBean();
                    searchTag.setType(0);
                    searchTag.setTagList(searbean.getTagList());
                    searchTypeBeens.add(searchTag);
                }
                if (searchTypeBeens.size() > 0) {
                    nocoment_layout.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    nocoment_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                }
            }, throwable -> {
                // On failure the list has already been cleared, so this normally shows the
                // no-content layout. The stack trace is printed.
                if (searchTypeBeens.size() > 0) {
                    nocoment_layout.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    nocoment_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                }
                throwable.printStackTrace();
            });
        } else if (type == 1) {
            // Matching uses String.contains, which is a case-sensitive substring check. For
            // example, "ab" matches "lab team" but not "AB team".
            for (UserGroup userGroup : userGroups) {
                if (userGroup.getGroupname().contains(str)) {
                    searchUserGroups.add(userGroup);
                }
            }
            SearchTypeBean searchGroup = new SearchTypeBean();
            searchGroup.setType(1);
            searchGroup.setUserGroups(searchUserGroups);
            if (searchUserGroups.size() > 0) {
                searchTypeBeens.add(searchGroup);
                nocoment_layout.setVisibility(View.GONE);
                recommed_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                nocoment_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recommed_layout.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            for (EaseUser easeUser : easeUses) {
                // A contact matches on its nickname, or on its remark name when that is not empty.
                if (easeUser.getNickname().contains(str) || (!TextUtils.isEmpty(easeUser.getRemarkName()) && easeUser.getRemarkName().contains(str))) {
                    searchSaseUses.add(easeUser);
                }
            }
            SearchTypeBean searchAddress = new SearchTypeBean();
            searchAddress.setType(2);
            searchAddress.setEaseUsers(searchSaseUses);
            if (searchSaseUses.size() > 0) {
                searchTypeBeens.add(searchAddress);
                nocoment_layout.setVisibility(View.GONE);
                recommed_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                nocoment_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recommed_layout.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            //检索是阻塞调用：在后台线程检索，结果回主线程显示；上一次未完的检索先退订
            if (tagSubscription != null) {
                tagSubscription.unsubscribe();
            }
            // searchAllSessionBlock blocks, so fromCallable runs it on the io scheduler and the
            // records are delivered on the main thread.
            tagSubscription = Observable.fromCallable(() -> NIMClient.getService(LuceneService.class).searchAllSessionBlock(str, -1))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(records -> {
                // The field is replaced by the returned list, so the list cleared at the top of
                // searchAll is not the one that gets shown.
                searchEmconversions = records;
                SearchTypeBean searchMessage = new SearchTypeBean();
                searchMessage.setType(3);
                searchMessage.setEmMessages(searchEmconversions);
                if (searchEmconversions.size() > 0) {
                    searchTypeBeens.add(searchMessage);
                    nocoment_layout.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    nocoment_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recommed_layout.setVisibility(View.GONE);
                }
            }, Throwable::printStackTrace);
        }
    }

    /**
     * type is the kind of section, allposition indexes searchTypeBeens, and position indexes the
     * row within that section's list. For example, type 2, allposition 0, position 3 opens a chat
     * with the fourth matched contact.
     */
    private void SeachAllItemClick(View view, int type, int allposition, int position) {
        switch (type) {
            case 0:
                List<SearchTypeBean.UserTagsBean> tagList = searchTypeBeens.get(allposition).getTagList();
                // The tag entry's user id is turned into a string for JumpUtils.
                JumpUtils.Jump(SearchTypeActivity.this, tagList.get(position).getUser_id() + "");
                break;
            case 1:
                List<UserGroup> userGroups = searchTypeBeens.get(allposition).getUserGroups();
                SessionHelper.startTeamSession(SearchTypeActivity.this, userGroups.get(position).getGroupEmId());
                break;
            case 2:
                List<EaseUser> easeUsers = searchTypeBeens.get(allposition).getEaseUsers();
                // The P2P account id is the "yomo_online_" prefix plus the user id. The message
                // branch below strips the same prefix to look the contact up again.
                SessionHelper.startP2PSession(SearchTypeActivity.this, "yomo_online_" + easeUsers.get(position).getUserId());
                break;
            case 3:
                List<MsgIndexRecord> mDatas = searchTypeBeens.get(allposition).getEmMessages();
                MsgIndexRecord msgIndexRecord = mDatas.get(position);
                Intent intent = new Intent();
                intent.setClass(SearchTypeActivity.this, MessageSearchActivity.class);
                // MessageSearchActivity receives the record's session type value, session id,
                // query text and match count.
                intent.putExtra("EXTRA_SESSION_TYPE", msgIndexRecord.getSessionType().getValue());
                intent.putExtra("EXTRA_SESSION_ID", msgIndexRecord.getSessionId());
                intent.putExtra("EXTRA_QUERY", msgIndexRecord.getQuery());
                intent.putExtra("EXTRA_RESULT_COUNT", msgIndexRecord.getCount());
                // A display name is added only for team or P2P sessions whose group or contact is
                // found in the local database. Otherwise the "name" extra is absent.
                if (msgIndexRecord.getMessage().getSessionType() == SessionTypeEnum.Team) {
                    UserGroup userGroup = YomoDBManager.getInstance().quaryByEmGroup(new String[]{msgIndexRecord.getSessionId()});
                    if (userGroup != null) {
                        intent.putExtra("name", userGroup.getGroupname());
                    }
                } else if (msgIndexRecord.getMessage().getSessionType() == SessionTypeEnum.P2P) {
                    EaseUser easeUser = YomoDBManager.getInstance().quaryContact(new String[]{msgIndexRecord.getSessionId().replace("yomo_online_", "")});
                    if (easeUser != null) {
                        // The remark name is preferred, and the nickname is used when the remark
                        // is empty.
                        intent.putExtra("name", TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser.getRemarkName());
                    }
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void DragFinsh() {
        super.DragFinsh();
    }

    private void showIm() {
        // Runs 100 ms later on the view's queue. It focuses the box, puts the cursor after any
        // prefilled text, and then asks the input method to show the keyboard.
        query.postDelayed(new Runnable() {
            @Override
            public void run() {
                query.requestFocus();
                query.setSelection(query.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(query, 0);
            }
        }, 100);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
