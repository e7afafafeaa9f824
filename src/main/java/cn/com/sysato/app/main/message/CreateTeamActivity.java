/*
 * Lets the user pick contacts from an indexed, searchable list and then either returns the picks
 * or creates a team chat from them. initView loads the contacts, wires up the list, index bar,
 * filter box and a one-row strip of chosen avatars, and registers for EventBus. Selection changes
 * arrive as CreatTeamEvent messages whose index points into the full or the filtered list,
 * depending on isSearch. onResume uses the "request_from" extra to pick the right-hand button's
 * action: post the chosen users in an ObjectEvent, or build a team name, send the create request
 * and, on success, open the team session. Failures come back here as a type 4 CreatTeamEvent that
 * shows a toast.
 */
package cn.com.sysato.app.main.message;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.AdresssAdapter;
import cn.com.sysato.app.main.mainnetsapi.MessageNetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.CreatTeamEvent;
import cn.com.sysato.libcommon.bean.TeamDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.event.ObjectEvent;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.IndexBar;
import cn.com.sysato.libcommon.view.TitleItemDecoration;
import cn.com.sysato.libcommon.view.decoration.DividerItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nim.uikit.util.SessionHelper;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reached through ARouter at the path below; onResume reads the optional "request_from" string
 * extra to decide what the right-hand button does.
 */
@Route(path = "/main/createteam")
public class CreateTeamActivity extends BaseActivity {

    private static final String TAG = "CreateTeamActivity";

    private SwipeMenuRecyclerView recyclerView;
    private IndexBar indexBar;

    private TextView mTvSideBarHint;
    /**
     * Full contact list from ContactListUtils, with every check flag reset to false in initView;
     * it feeds the main list, index bar and title decoration whenever no filter is active.
     */
    private List<EaseUser> easeUsers = new ArrayList<>();
    /**
     * Contacts chosen so far, kept free of duplicates by the contains checks in the event handler;
     * the avatar strip adapter is built on this list, and it is what the finish button posts or
     * CreateTeam sends.
     */
    private List<EaseUser> teamUsers = new ArrayList<>();
    private LinearLayoutManager mManager;
    //悬浮栏
    private TitleItemDecoration mDecoration;
    private EditText query_edit;
    private List<CountryInfo> countryList;
    private AdresssAdapter mAdapter;


    private RecyclerView horecyclerview;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerAdapter<EaseUser> adapter;
    /**
     * Filtered subset holding the same EaseUser objects as easeUsers, so a check flag set through
     * it also shows in the full list.
     */
    private List<EaseUser> searchUsers = new ArrayList<>();

    private DividerItemDecoration dividerItemDecoration;

    private TextView text_right;
    private TextView text_title;
    /**
     * True while the filter box holds non-blank text; tells the event handler whether an index
     * refers to searchUsers or easeUsers.
     */
    private boolean isSearch = false;
    /**
     * Set from the create response in CreateTeamServer and read by the type 3 event, so that event
     * needs a parsed response first.
     */
    private TeamDetail teamDetail;

    private String teamName;

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_team_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no extra, or with any value other than the two below, the default branch makes the
        // button create a team.
        String request_from = getIntent().getStringExtra("request_from");
        if (!TextUtils.isEmpty(request_from) && request_from.equals("PermissionTypeActivity")) {
            text_title.setText(R.string.addressfriend);
            text_right.setText(getString(R.string.finish));

            // Posts the live teamUsers list with code 2 and closes; no minimum selection is
            // checked here, so an empty list can be posted.
            text_right.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    EventBus.getDefault().post(new ObjectEvent(2, teamUsers));
                    finish();
                }
            });

        } else if (!TextUtils.isEmpty(request_from) && request_from.equals("PubStateActivity")) {
            text_title.setText(R.string.addressfriend);
            text_right.setText(getString(R.string.finish));
            text_right.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    EventBus.getDefault().post(new ObjectEvent(2, teamUsers));
                    finish();
                }
            });
        } else {
            text_title.setText(R.string.create_team);
            text_right.setText(R.string.ensure);
            text_right.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // showDialog opens the progress dialog before the request; each outcome path
                    // in CreateTeam and CreateTeamServer dismisses it.
                    if (teamUsers.size() > 0) {
                        showDialog();
                        // Team name is the current user's name followed by up to four chosen
                        // names, each the remark name when set or else the nickname, joined by 、.
                        // Two picks A, B give Me、A、B; six picks give Me、A、B、C、D... because index 3
                        // adds its name without a separator and index 4 appends ... and stops.
                        teamName = CurrentUserSharePrefence.getCurrentUserSharedPrefence(CreateTeamActivity.this).getUserName() + "、";
                        for (int i = 0; i < teamUsers.size(); i++) {
                            if (i > 3) {
                                teamName += "...";
                                break;
                            }
                            if (i == teamUsers.size() - 1) {
                                teamName += TextUtils.isEmpty(teamUsers.get(i).getRemarkName()) ? teamUsers.get(i).getNickname() : teamUsers.get(i).getRemarkName();
                            } else if (i == 3) {
                                teamName += TextUtils.isEmpty(teamUsers.get(i).getRemarkName()) ? teamUsers.get(i).getNickname() : teamUsers.get(i).getRemarkName();
                            } else {
                                teamName += (TextUtils.isEmpty(teamUsers.get(i).getRemarkName()) ? teamUsers.get(i).getNickname() : teamUsers.get(i).getRemarkName()) + "、";
                            }
                        }
                        CreateTeam(teamName, teamUsers);
                    } else {
                        // With nothing chosen, only a toast is shown and no request is sent.
                        Utils.showToast(CreateTeamActivity.this, getString(R.string.teamuser), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Builds the request body {name, teamMapUsers:[{user:{id}}, ...]} with one entry per chosen
     * contact; the current user appears only in the name, not in the array.
     */
    private void CreateTeam(String teamName, List<EaseUser> teamUsers) {
        try {
            JSONObject object = new JSONObject();
            // A name longer than 15 characters is cut to its first 16, so a 20-character name is
            // sent as 16 characters and a 15-character one is sent whole.
            object.put("name", teamName.length() > 15 ? teamName.substring(0, 16) : teamName);
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            for (EaseUser easeUser : teamUsers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", easeUser.getUserId());
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("user", jsonObject);
                jsonArray.put(i, jsonObject1);
                i++;
            }
            object.put("teamMapUsers", jsonArray);
            // The result is delivered on the main thread, so CreateTeamServer can dismiss the
            // dialog and start UI work directly. A network error dismisses the dialog and posts
            // the type 4 failure event that this activity turns into a toast.
            MessageNetsApi.postCreateTeam(object)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                CreateTeamServer(s);
                            },
                            throwable -> {
                                dismissDialog();
                                EventBus.getDefault().post(new CreatTeamEvent(4, 0));
                                throwable.printStackTrace();
                            });
        } catch (JSONException e) {
            // A JSON build error takes the same failure path as a network error.
            dismissDialog();
            EventBus.getDefault().post(new CreatTeamEvent(4, 0));
            e.printStackTrace();
        }
    }

    /**
     * Parses the raw response with Gson into TeamDetail; a false result takes the same failure
     * route as a network error.
     */
    private void CreateTeamServer(String s) {
        teamDetail = new Gson().fromJson(s, TeamDetail.class);
        if (teamDetail.isResult()) {
            dismissDialog();
            // The concatenation turns the team id into a String; an empty id ends here with the
            // dialog closed and the activity left open.
            final String groupId = "" + teamDetail.getTeam().getEasTeamId();
            if (groupId == null || "".equals(groupId)) {
                return;
            }
            // After 100 ms on the main looper, shows the success toast, opens the team session for
            // the id and closes this screen.
            new Handler(getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("devtag", "打开群聊" + groupId);
                            Toast.makeText(DemoCache.getContext(), com.netease.nim.uikit.R.string.create_team_success, Toast.LENGTH_SHORT).show();
                            SessionHelper.startTeamSession(CreateTeamActivity.this, groupId);
                            finish();
                        }
                    }, 100);
        } else {
            dismissDialog();
            EventBus.getDefault().post(new CreatTeamEvent(4, 0));
        }
    }

    private static final int DEFAULT_TEAM_CAPACITY = 200;

    /**
     * Registers this activity for EventBus, which onDestroy undoes, so selection events reach
     * onEventMainThread only while the screen exists.
     */
    @Override
    protected void initView() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_title = findViewById(R.id.text_title);
        text_right = findViewById(R.id.text_right);
        findViewById(R.id.add_btn).setVisibility(View.GONE);
        text_right.setVisibility(View.VISIBLE);

        findViewById(R.id.query).setVisibility(View.GONE);
        query_edit = findViewById(R.id.query_edit);
        query_edit.setVisibility(View.VISIBLE);

        EventBus.getDefault().register(this);

        // Check flags are cleared so no contact starts selected; this list object is then shared
        // by the adapter, index bar and decoration below.
        easeUsers = ContactListUtils.getContactList();
        for (EaseUser easeUser : easeUsers) {
            easeUser.setCheck(false);
        }

        horecyclerview = findViewById(R.id.horecyclerview);
        // Hidden until the first selection; the event handler shows it again and hides it when the
        // last pick is removed.
        horecyclerview.setVisibility(View.GONE);
        horecyclerview.setHasFixedSize(true);

        // One span laid out horizontally gives a single scrolling row of chosen avatars.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        horecyclerview.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter<EaseUser>(R.layout.team_item, teamUsers) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, EaseUser item) {
                ImageView imageview = (ImageView) viewHolder.findViewById(R.id.imageview);
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(CreateTeamActivity.this));
                // The avatar path is appended to a fixed media base address and shown as a circle,
                // with the default image while loading or on error.
                Glide.with(viewHolder.getContext()).load("https://media.example/" + teamUsers.get(position).getAvatar()).apply(myOptions).into(imageview);

            }
        };
        horecyclerview.setAdapter(adapter);
        right_text.setVisibility(View.VISIBLE);
        recyclerView = this.findViewById(R.id.recyclerview);
        indexBar = this.findViewById(R.id.indexBar);
        // 侧边栏 悬浮文字
        mTvSideBarHint = this.findViewById(R.id.tvSideBarHint);
        mManager = new LinearLayoutManager(this);


        // The index bar gets the same layout manager and list as the recycler view, plus the hint
        // view it shows while pressed.
        indexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager)
                .setmSourceDatas(easeUsers)
        ;
        mAdapter = new AdresssAdapter(this, easeUsers);

        mDecoration = new TitleItemDecoration(this, easeUsers);
        //设置RecyclerView 内容
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(mDecoration);
        dividerItemDecoration = new DividerItemDecoration(this, 1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        query_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-blank trimmed text rebuilds searchUsers from contacts whose nickname, or
                // non-empty remark name, contains it as a case-sensitive substring; for example
                // "an" keeps nickname Dan or remark Jane. The adapter, index bar and decoration
                // all switch to the subset so their positions agree.
                if (!TextUtils.isEmpty(query_edit.getText().toString().trim())) {
                    isSearch = true;
                    searchUsers.clear();
                    for (EaseUser easeUser : easeUsers) {
                        if (easeUser.getNickname().contains(query_edit.getText().toString().trim()) || (!TextUtils.isEmpty(easeUser.getRemarkName()) && easeUser.getRemarkName().contains(query_edit.getText().toString().trim())))
                            searchUsers.add(easeUser);
                    }
                    mAdapter.setmDatas(searchUsers);
                    mAdapter.notifyDataSetChanged();
                    indexBar.setmSourceDatas(searchUsers);
                    mDecoration.setmDatas(searchUsers);
                } else {
                    // Blank text restores the full list to the same three consumers, so event
                    // indexes refer to easeUsers again.
                    isSearch = false;
                    mAdapter.setmDatas(easeUsers);
                    mAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(easeUsers);
                    indexBar.setmSourceDatas(easeUsers);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * 设置状态栏透明
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives events on the main thread. Type 1 selects and type 2 deselects the contact at index
     * in the shown list, type 3 opens the created team chat, and type 4 reports a failed creation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatTeamEvent messageEvent) {
        switch (messageEvent.type) {
            case 1:
                if (isSearch) {
                    searchUsers.get(messageEvent.index).setCheck(true);
                    // The contains check keeps a contact from being added twice to teamUsers when
                    // it is selected again.
                    if (!teamUsers.contains(searchUsers.get(messageEvent.index)))
                        teamUsers.add(searchUsers.get(messageEvent.index));
                    horecyclerview.setVisibility(View.VISIBLE);
                    adapter.addItem(searchUsers.get(messageEvent.index));
                    adapter.notifyDataSetChanged();
                } else {
                    easeUsers.get(messageEvent.index).setCheck(true);
                    if (!teamUsers.contains(easeUsers.get(messageEvent.index)))
                        teamUsers.add(easeUsers.get(messageEvent.index));
                    horecyclerview.setVisibility(View.VISIBLE);
                    adapter.addItem(easeUsers.get(messageEvent.index));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (isSearch) {
                    searchUsers.get(messageEvent.index).setCheck(false);
                    if (teamUsers.contains(searchUsers.get(messageEvent.index)))
                        teamUsers.remove(searchUsers.get(messageEvent.index));
                    // The avatar strip stays visible while at least one contact remains chosen.
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else
                        horecyclerview.setVisibility(View.GONE);
                    adapter.remove(searchUsers.get(messageEvent.index));
                    adapter.notifyDataSetChanged();
                    // The main list adapter is refreshed so the cleared check flag is redrawn.
                    mAdapter.notifyDataSetChanged();
                } else {
                    easeUsers.get(messageEvent.index).setCheck(false);
                    if (teamUsers.contains(easeUsers.get(messageEvent.index)))
                        teamUsers.remove(easeUsers.get(messageEvent.index));
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else
                        horecyclerview.setVisibility(View.GONE);
                    adapter.remove(easeUsers.get(messageEvent.index));
                    adapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // Opens the chat route with the team's ids, its name and chatType 2, reading
                // teamDetail, so it relies on a successful create response having been parsed.
                ARouter.getInstance().build("/main/chat")
                        .withString("userId", teamDetail.getTeam().getEasTeamId())
                        .withInt("chatType", 2)
                        .withString("groupId", "" + teamDetail.getTeam().getId())
                        .withString("groupName", teamDetail.getTeam().getName())
                        .withString("groupEmId", teamDetail.getTeam().getEasTeamId())
                        .navigation();
                finish();
                break;
            case 4:
                // Shown for each failure path in CreateTeam and CreateTeamServer, all of which
                // post this type with index 0.
                Utils.showToast(this, getString(R.string.create_filed), Toast.LENGTH_SHORT);
                break;
        }
    }

}
