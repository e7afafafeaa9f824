/*
 * Lets the user pick contacts and saved groups from a sorted contact list with a letter index and
 * a search box. The picks appear as a horizontal strip of avatars to the left of that box.
 * initView reads the Intent extras. These are the single-pick flag, the ids to preselect and an
 * int "type" that decides which extra payload is loaded. It then builds two adapters: a main list
 * adapter over easeUsers and a strip adapter over teamUsers. Picks arrive as SelectUserEvent or
 * SelectGroupEvent posts on EventBus, and groups also come back from SelectTeamActivity through
 * onActivityResult. Every path edits teamUsers, refreshes both adapters and calls setParmas so the
 * search box moves past the strip. addTeamUser sends selectList to the server, and DownVideos
 * downloads a video and resends it as a message.
 */
package cn.com.sysato.app.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.SelectUserAdapter;
import cn.com.sysato.app.main.bean.SelectUserEvent;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.IndexBar;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.SelectGroupEvent;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.ContactListUtils;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.NineGridImageView;
import cn.com.sysato.libcommon.view.NineGridImageViewAdapter;
import cn.com.sysato.libcommon.view.TitleItemDecoration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/main/selectuser")
public class SelectUserActivity extends BaseActivity {
    private IndexBar indexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    /**
     * Main contact list. It shows easeUsers normally and searchUsers while a query is typed, with
     * section headers from mDecoration and the letter index from indexBar.
     */
    private SwipeMenuRecyclerView recyclerView;
    private TitleItemDecoration mDecoration;
    private SelectUserAdapter mAdapter;
    /**
     * Row that opens the group picker. It is hidden in single mode and also for types 0, 1, 6, 7,
     * 8 and 17, whatever isSingle says.
     */
    private RelativeLayout select_team_layout;
    private TextView select_team;
    /**
     * Horizontal strip of selected entries, bound to teamUsers through adapter. It stays GONE
     * while nothing is selected.
     */
    private RecyclerView horecyclerview;
    private EditText query_edit;
    private LinearLayout query_layout;
    private ImageView query_img;
    /**
     * Strip adapter. A row with no UserGroup is a contact and shows a round avatar; a row with a
     * UserGroup is a group and shows a nine-grid of member heads.
     */
    private RecyclerAdapter<EaseUser> adapter;
    /**
     * Layout params applied to query_layout; setParmas sets its leftMargin so the search box
     * starts just right of the strip.
     */
    private RelativeLayout.LayoutParams lyParams;
    /**
     * Strip params used while the chips fit: the width wraps the content.
     */
    private RelativeLayout.LayoutParams rynormalParams;
    /**
     * Strip params used once the chips overflow: the width is fixed at the screen width minus
     * qx2dip(110), and the strip scrolls instead of growing.
     */
    private RelativeLayout.LayoutParams rymaxParmas;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Single-pick mode, from the "isSingle" extra (default false). It hides the Done text and the
     * group row.
     */
    private boolean isSingle;
    private boolean isManager;
    private TextView noncontent_text;
    /**
     * From the "isShowAll" extra. When true, every contact is listed and the passed ids start
     * checked. When false, only the contacts whose username is in the passed list are shown.
     */
    private boolean isShowAll;

    @Override
    protected int getLayoutId() {
        return R.layout.select_user_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    private String teamName;
    private String seriesId;
    private String teamId;
    private String teamEaId;
    /**
     * Coordinates for the type 4 map preview. Longitude is written before latitude in the map URL.
     */
    private String longitude;
    private String latitude;
    private int dg_id;
    /**
     * Screen width in pixels, taken once in initView. setParmas uses it to work out how many chips
     * fit.
     */
    private int width;
    private List<CountryInfo> countryList;
    DynamicBase dynamicBase;
    /**
     * Mode selector from the "type" extra, default 0. initView uses it to choose which extras to
     * read and which adapter constructor to call; the event handlers use it to apply the nine-item
     * limit for types 11, 13 and 5.
     */
    int type;
    /**
     * Text payload read for types 10, 14, 15 and 16 and passed to SelectUserAdapter.
     */
    String transComment;
    /**
     * Read only for types 15 and 16, and only then passed to the adapter with transthumbPath.
     */
    String translenght;
    private String transthumbPath;
    /**
     * Set to the absolute path of the file DownVideos saved, once the download succeeds.
     */
    String videoPath;
    CenterDialog shareDialog;
    CenterDialog arShareDialog;
    /**
     * Dialog shown when a pick would go past nine entries. It is built on first need and reused on
     * later hits, in both event handlers.
     */
    private CenterDialog maxSixDialog;
    CenterDialog centerDialog;
    /**
     * Message payload read from the "trans_msg_id" extra when type is 13.
     */
    IMMessage transMessageId;
    /**
     * Card fields for type 5, read from the "image", "yomoId", "userName" and "userId" extras.
     */
    String sendCardImage;
    String sendCardYomoId;
    String sendCardUserName;
    String sendCardUserId;
    RecyclerAdapter<EaseUser> shareAdapter;
    /**
     * Fields read from extras for type 18.
     */
    String freezeId;
    String freezeadress;
    String freezelatitude;
    String freezelongitude;
    String freezeCover;
    /**
     * Fields read from extras for type 11, the mode the handlers compare against arShare.
     */
    String aRPackageId;
    String aRlatitude;
    String aRlongitude;
    String aRadress;
    String aRname;

    /**
     * Builds the screen in one pass, and the order matters. setEvent needs query_edit found first.
     * sortDatas must run before easeUsers is handed to the IndexBar, SelectUserAdapter and
     * TitleItemDecoration, so all three see the same order. setParmas needs lyParams, the strip
     * and the strip adapter, which are created just before its first call.
     */
    @Override
    protected void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        //获取屏幕尺寸
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        width = displaysMetrics.widthPixels;
        // Both flags default to false when the extra is missing.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        isShowAll = getIntent().getBooleanExtra("isShowAll", false);
        query_img = (ImageView) findViewById(R.id.query_img);
        query_edit = (EditText) findViewById(R.id.query_edit);
        query_layout = (LinearLayout) findViewById(R.id.query_layout);
        query_edit.setVisibility(View.VISIBLE);

        setEvent();
        setToolbarTitle("选择联系人");
        // Ids to preselect or to show. The extra may be absent (null), so both branches check for
        // null and for an empty list before using it.
        List<String> userList = getIntent().getStringArrayListExtra("list");
        // The full contact list replaces easeUsers. Contacts are matched by getUserId; each match
        // is checked and added to teamUsers so it starts as a chip, and every other contact has
        // its check flag cleared. With no list given, the flags are left as they came.
        if (isShowAll) {
            easeUsers = ContactListUtils.getContactList();
            if (userList != null && userList.size() > 0) {
                for (EaseUser user : easeUsers) {
                    if (userList.contains(user.getUserId())) {
                        user.setCheck(true);
                        teamUsers.add(user);
                    } else {
                        user.setCheck(false);
                    }
                }
            }
        } else {
            // Only listed contacts are kept, matched by getUsername rather than getUserId, and
            // none start checked. With no list, easeUsers stays empty and the empty-state text is
            // shown later.
            if (userList != null && userList.size() > 0) {
                List<EaseUser> mContent = ContactListUtils.getContactList();
                for (EaseUser item : mContent) {
                    if (userList.contains(item.getUsername())) {
                        easeUsers.add(item);
                    }
                }
            }
        }

        // Each saved group is wrapped in an EaseUser named with a single space, carrying the
        // group. onActivityResult looks these wrappers up by group id. Across the class, a
        // non-null getUserGroup is what marks an entry as a group and not a contact.
        List<UserGroup> dataBeanList = YomoDBManager.getInstance().getGroupList();
        for (UserGroup group : dataBeanList) {
            EaseUser user = new EaseUser(" ");
            user.setUserGroup(group);
            groupUsers.add(user);
        }
        // Only the branch for the received type reads extras. Types 7 and 8, and any value not
        // listed such as 0, 1, 12 or 17, load nothing extra.
        type = getIntent().getIntExtra("type", 0);
        if (type == 4) {
            longitude = getIntent().getStringExtra("longitude");
            latitude = getIntent().getStringExtra("latitude");
            seriesId = getIntent().getStringExtra("seriesId");
            dg_id = getIntent().getIntExtra("dg_id", 0);
            // Type 4 builds a dialog that previews the location as a static map image, wrapped in
            // a small HTML page inside a WebView.
            centerDialog = new CenterDialog(this, R.layout.send_freeze_layout) {
                @Override
                protected void initViews(View dlgView) {
                    WebView webview = (WebView) dlgView.findViewById(R.id.webview);
                    // The URL puts the same longitude,latitude pair in both location and marker,
                    // with zoom 17 and a 280*180 size.
                    String url = "http://restapi.amap.com/v3/staticmap?location=" + SelectUserActivity.this.longitude + ","
                            + SelectUserActivity.this.latitude + "&zoom=17&size=280*180&markers=mid,,A:"
                            + SelectUserActivity.this.longitude + "," + SelectUserActivity.this.latitude + "&key=YOUR_AMAP_KEY";
                    String data = "<HTML><IMG src=\"" + url + "\"width=280height=180/>";
                    // The map URL is also used as the base URL, so the HTML page loads under the
                    // map host's origin.
                    webview.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
                    ImageButton dicuss_send = (ImageButton) dlgView.findViewById(R.id.dicuss_send);
                    EditText message_edit = (EditText) dlgView.findViewById(R.id.message_edit);
                    dicuss_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts only when selectList has entries: it shows the share-success
                            // toast, closes the dialog and finishes the activity. With nothing
                            // selected, the tap does nothing.
                            if (selectList.size() > 0) {
                                for (String selectItem : selectList) {
                                }
                                Utils.showToast(SelectUserActivity.this, getString(R.string.sharesuccess), Toast.LENGTH_SHORT);
                                cancel();
                                finish();
                            }
                        }
                    });
                }
            };
        } else if (type == 6) {
            teamId = getIntent().getStringExtra("teamId");
            teamEaId = getIntent().getStringExtra("teamEaId");
            isManager = getIntent().getBooleanExtra("isManager", false);
        } else if (type == 7 || type == 8) {

        } else if (type == 9) {
            dynamicBase = (DynamicBase) getIntent().getSerializableExtra("dynamicBase");
        } else if (type == 10) {
            transComment = getIntent().getStringExtra("transComment");
        } else if (type == 14) {
            transComment = getIntent().getStringExtra("transComment");
        } else if (type == 15) {
            transComment = getIntent().getStringExtra("transComment");
            translenght = getIntent().getStringExtra("translenght");
        } else if (type == 16) {
            transComment = getIntent().getStringExtra("transComment");
            transthumbPath = getIntent().getStringExtra("transthumbPath");
            translenght = getIntent().getStringExtra("translenght");
        } else if (type == 18) {
            freezeId = getIntent().getStringExtra("freezeId");
            freezeadress = getIntent().getStringExtra("freezeadress");
            freezelatitude = getIntent().getStringExtra("freezelatitude");
            freezelongitude = getIntent().getStringExtra("freezelongitude");
            freezeCover = getIntent().getStringExtra("freezeCover");
        } else if (type == 11) {
            aRPackageId = getIntent().getStringExtra("ARPackageId");
            aRlatitude = getIntent().getStringExtra("aRlatitude");
            aRlongitude = getIntent().getStringExtra("aRlongitude");
            aRadress = getIntent().getStringExtra("aRadress");
            aRname = getIntent().getStringExtra("aRname");
            // The AR share dialog receives this activity twice, once as context and once as owner,
            // plus its layout.
            arShareDialog = new SelectUserActivityArShareDialog(this, this, R.layout.share_ar_state_dialog);
        } else if (type == 13) {
            transMessageId = (IMMessage) getIntent().getSerializableExtra("trans_msg_id");
        } else if (type == 5) {
            sendCardImage = getIntent().getStringExtra("image");
            sendCardYomoId = getIntent().getStringExtra("yomoId");
            sendCardUserName = getIntent().getStringExtra("userName");
            sendCardUserId = getIntent().getStringExtra("userId");
        }
        // Must run before the list, index bar and decoration are built, because they read
        // easeUsers in its current order.
        sortDatas();

        select_team = (TextView) findViewById(R.id.select_team);
        select_team.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Rebuilds selectGroupList from the group chips now in teamUsers, so the picker
                // opens showing the current group picks. The result comes back through
                // onActivityResult with request code 11.
                selectGroupList.clear();
                for (EaseUser item : teamUsers) {
                    if (item.getUserGroup() != null) {
                        selectGroupList.add(item.getUserGroup().getGroupEmId());
                    }
                }
                Intent intent = new Intent(SelectUserActivity.this, SelectTeamActivity.class);
                intent.putStringArrayListExtra("list", selectGroupList);
                startActivityForResult(intent, 11);
            }
        });
        horecyclerview = (RecyclerView) findViewById(R.id.horecyclerview);
        // Starts hidden. It is shown further down only if preselection already produced chips.
        horecyclerview.setVisibility(View.GONE);
        horecyclerview.setHasFixedSize(true);
        // A staggered grid with one span and horizontal orientation lays the chips out as a single
        // scrolling row.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        horecyclerview.setLayoutManager(layoutManager);
        // All three params share the height qx2dip(this, 50). Only lyParams gets its margin
        // changed later, in setParmas.
        lyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                PxtoDip.qx2dip(this, 50));
        rynormalParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                PxtoDip.qx2dip(this, 50));
        // The cap is the screen width minus qx2dip(110). For example, with a width of 1080 and
        // qx2dip(110) giving 330, the strip may not exceed 750 pixels.
        rymaxParmas = new RelativeLayout.LayoutParams(
                (width - PxtoDip.qx2dip(this, 110)),
                PxtoDip.qx2dip(this, 50));
        adapter = new RecyclerAdapter<EaseUser>(R.layout.user_item, teamUsers) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, EaseUser item) {
                ImageView imageview = (ImageView) viewHolder.findViewById(R.id.imageview);
                NineGridImageView iv_user_item_icon = (NineGridImageView) viewHolder.findViewById(R.id.iv_user_item_icon);
                ImageView trans_img = (ImageView) viewHolder.findViewById(R.id.trans_img);
                ImageView rectangle_img = (ImageView) viewHolder.findViewById(R.id.rectangle_img);
                // Contact chip: shows the round avatar and hides the group grid and group overlay.
                // trans_img shows only while the chip is marked for deletion by backspace.
                if (item.getUserGroup() == null) {
                    imageview.setVisibility(View.VISIBLE);
                    iv_user_item_icon.setVisibility(View.GONE);
                    rectangle_img.setVisibility(View.GONE);
                    if (item.isDelete()) {
                        trans_img.setVisibility(View.VISIBLE);
                    } else {
                        trans_img.setVisibility(View.GONE);
                    }
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.default_user_circle)
                            .error(R.mipmap.default_user_circle)
                            .transform(new GlideCircleTransform(SelectUserActivity.this));
                    // The avatar path from teamUsers is appended to a fixed base URL. The default
                    // round image is shown as placeholder and on error.
                    Glide.with(viewHolder.getContext())
                            .load("https://cdn.example/"
                                    + teamUsers.get(position).getAvatar())
                            .apply(myOptions)
                            .into(imageview);
                } else {
                    imageview.setVisibility(View.GONE);
                    iv_user_item_icon.setVisibility(View.VISIBLE);
                    trans_img.setVisibility(View.GONE);
                    // Group chip: rectangle_img is the deletion marker here, used in place of
                    // trans_img.
                    if (item.isDelete()) {
                        rectangle_img.setVisibility(View.VISIBLE);
                    } else {
                        rectangle_img.setVisibility(View.GONE);
                    }
                    // getGroupHead holds comma-separated image paths. For example, "a.jpg,b.jpg"
                    // yields two URLs, each with the base prefix, which fill the nine-grid in
                    // order.
                    String[] adapters = teamUsers.get(position).getUserGroup().getGroupHead().split(",");
                    List<String> listData = new ArrayList<>();
                    listData.clear();
                    for (int i = 0; i < adapters.length; i++) {
                        listData.add("https://cdn.example/" + adapters[i]);
                    }

                    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
                        @Override
                        protected void onDisplayImage(Context context, ImageView imageView, String url) {
                            RequestOptions myOptions = new RequestOptions()
                                    .placeholder(R.mipmap.default_user)
                                    .error(R.mipmap.default_user);
                            Glide.with(context)
                                    .load(url + "?x-oss-process=image/resize,p_50")
                                    .apply(myOptions)
                                    .into(imageView);
                        }

                        @Override
                        protected ImageView generateImageView(Context context) {
                            return super.generateImageView(context);
                        }
                    };
                    iv_user_item_icon.setAdapter(mAdapter);
                    iv_user_item_icon.setImagesData(listData);
                }
            }
        };
        // First placement of the search box, based on how many chips preselection produced.
        setParmas();
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a chip unchecks it and removes it from the strip. mAdapter is then
                // refreshed so the main list drops its check mark. After that, the search hint
                // icon comes back only if no chips remain, and the layout is reflowed.
                teamUsers.get(position).setCheck(false);
                adapter.remove(position);
                teamUsers.remove(position);
                mAdapter.notifyDataSetChanged();
                if (teamUsers.size() == 0) {
                    query_img.setVisibility(View.VISIBLE);
                } else {
                    query_img.setVisibility(View.GONE);
                }
                setParmas();
            }
        });
        horecyclerview.setAdapter(adapter);
        // Shows the strip only when preselection left something in teamUsers.
        if (teamUsers.size() > 0) {
            horecyclerview.setVisibility(View.VISIBLE);
        } else {
            horecyclerview.setVisibility(View.GONE);
        }

        right_text.setText("完成");
        tvRight.setVisibility(View.GONE);
        // The Done text is hidden in single-pick mode; in multi-pick mode it is shown and handled
        // by SelectUserActivityDoneClickListener.
        if (isSingle) {
            right_text.setVisibility(View.GONE);
        } else {
            right_text.setVisibility(View.VISIBLE);
        }
        right_text.setOnClickListener(new SelectUserActivityDoneClickListener(this));

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerview);
        select_team_layout = (RelativeLayout) findViewById(R.id.select_team_layout);
        if (isSingle) {
            select_team_layout.setVisibility(View.GONE);
        } else {
            select_team_layout.setVisibility(View.VISIBLE);
        }

        indexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        noncontent_text = (TextView) findViewById(R.id.noncontent_text);
        mManager = new LinearLayoutManager(this);
        // The index bar shares mManager with the list, so tapping a letter can scroll the list. It
        // gets the sorted easeUsers; the search watcher swaps this source later.
        indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(easeUsers);//设置数据

        // Types 15 and 16 use the longer constructor, which also passes translenght and
        // transthumbPath. Every other type passes only transComment.
        if (type == 15 || type == 16) {
            mAdapter = new SelectUserAdapter(this, easeUsers, isSingle, type, transComment, translenght, transthumbPath);
        } else {
            mAdapter = new SelectUserAdapter(this, easeUsers, isSingle, type, transComment);
        }

        // Section headers are drawn from the same list the adapter shows. The search watcher
        // replaces the decoration's data together with the adapter's, so headers and rows stay
        // aligned.
        mDecoration = new TitleItemDecoration(this, easeUsers);
        recyclerView.setLayoutManager(mManager);
        if (isSingle) {
            recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    SwipeMenuItem mDeleteItem = new SwipeMenuItem(SelectUserActivity.this)
                            .setBackgroundDrawable(R.drawable.selector_purple)
                            .setText("")
                            .setWidth(0)
                            .setHeight(0);
                }
            });
            recyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
                @Override
                public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {

                }
            });
        }

        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(mDecoration);

        // Empty state for the first load: the list is hidden and noncontent_text is shown when
        // easeUsers has no contacts.
        if (easeUsers.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noncontent_text.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noncontent_text.setVisibility(View.VISIBLE);
        }

        // Second watcher on query_edit. setEvent registered one first, which clears the deletion
        // marks, so on every edit that runs before this filter does.
        query_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-blank trimmed query switches to search mode. A contact matches when its
                // nickname, or its remark name if one is set, contains the query as a
                // case-sensitive substring. For example, "an" matches the nickname "Jane" or the
                // remark "Dan". searchUsers is rebuilt from scratch on every keystroke.
                if (!TextUtils.isEmpty(query_edit.getText().toString().trim())) {
                    query_img.setVisibility(View.GONE);
                    isSearch = true;
                    searchUsers.clear();
                    for (EaseUser item : easeUsers) {
                        if (item.getNickname().contains(query_edit.getText().toString().trim())
                                || (!TextUtils.isEmpty(item.getRemarkName()) && item.getRemarkName().contains(query_edit.getText().toString().trim()))) {
                            searchUsers.add(item);
                        }
                    }
                    // The empty text is set to the "no results" wording here, and back to the "no
                    // contacts" wording when the box is cleared. The same view serves both states.
                    noncontent_text.setText("没有搜索到");
                    if (searchUsers.size() > 0) {
                        noncontent_text.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.VISIBLE);
                    } else {
                        noncontent_text.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        indexBar.setVisibility(View.GONE);
                    }
                    // The adapter, index bar and decoration all switch to searchUsers together.
                    // The trimmed query is passed to the adapter along with the filtered list.
                    mAdapter.setSearch(true);
                    mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                    mAdapter.notifyDataSetChanged();
                    indexBar.setmSourceDatas(searchUsers);
                    mDecoration.setmDatas(searchUsers);
                } else {
                    // A blank query restores easeUsers in all three places and clears isSearch.
                    // The event handlers read isSearch to choose which list to refresh.
                    query_img.setVisibility(View.VISIBLE);
                    isSearch = false;
                    mAdapter.setmDatast(easeUsers);
                    indexBar.setmSourceDatas(easeUsers);
                    mAdapter.setSearch(false);
                    mDecoration.setmDatas(easeUsers);
                    mAdapter.notifyDataSetChanged();
                    noncontent_text.setText("暂无联系人");
                    if (easeUsers.size() > 0) {
                        noncontent_text.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.VISIBLE);
                    } else {
                        noncontent_text.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        indexBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Applied last, so these types hide the group row even when the earlier isSingle check
        // showed it.
        if (type == 0 || type == 1 || type == 6 || type == 7 || type == 8 || type == 17) {
            select_team_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Backspace in an empty search box works in two steps. The first press marks the last chip for
     * deletion and shows its overlay; the second press removes it, and also unchecks it if it is a
     * contact. For example, with chips [A, G] and an empty box: press 1 marks G, press 2 removes
     * G, press 3 marks A.
     */
    private void setEvent() {
        query_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            // With text in the box, returning false lets the EditText delete
                            // characters as usual.
                            if (!TextUtils.isEmpty(query_edit.getText().toString().trim())) {
                                return false;
                            } else {
                                if (teamUsers.size() > 0) {
                                    if (teamUsers.get(teamUsers.size() - 1).isDelete()) {
                                        teamUsers.get(teamUsers.size() - 1).setDelete(false);
                                        if (teamUsers.get(teamUsers.size() - 1).getUserGroup() == null) {
                                            teamUsers.get(teamUsers.size() - 1).setCheck(false);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        // The removed chip is always the last one in teamUsers, so
                                        // its index is size - 1 before removal. The search hint
                                        // icon and the layout are updated afterwards.
                                        adapter.remove(teamUsers.size() - 1);
                                        teamUsers.remove(teamUsers.size() - 1);
                                        if (teamUsers.size() == 0) {
                                            query_img.setVisibility(View.VISIBLE);
                                        } else {
                                            query_img.setVisibility(View.GONE);
                                        }
                                        setParmas();
                                    } else {
                                        teamUsers.get(teamUsers.size() - 1).setDelete(true);
                                        adapter.notifyItemChanged(teamUsers.size() - 1);
                                    }
                                }
                                // Consumes the key even when there are no chips, so a backspace in
                                // an empty box never reaches the EditText.
                                return true;
                            }
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Any text change cancels a pending backspace delete: every mark is cleared and the last
        // chip is redrawn without its overlay.
        query_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDelete();
                adapter.notifyItemChanged(teamUsers.size() - 1);
            }
        });
    }

    /**
     * Downloads the video at url into the collect/video folder under the storage directory, with
     * the current time in milliseconds as the file name. It then sends the file as a video message
     * to the fixed account prefix plus acount, reusing the attachment's duration, width and
     * height.
     */
    final void DownVideos(VideoAttachment videoAttachment, String url, String acount, SessionTypeEnum sessionTypeEnum) {
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "collect" + File.separator + "video", System.currentTimeMillis() + "") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed download, the progress dialog is closed and the failure
                        // toast is shown; no message is sent.
                        dismissDialog();
                        Utils.showToast(SelectUserActivity.this, "转发失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        dismissDialog();
                        videoPath = response.getAbsolutePath();

                        // The message is built from the downloaded local file, not the remote url,
                        // so the attachment is uploaded again as a new message.
                        IMMessage message = MessageBuilder.createVideoMessage("yomo_online_" + acount, sessionTypeEnum, response, videoAttachment.getDuration(), videoAttachment.getWidth(), videoAttachment.getHeight(), null);
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                        // The sent message is also announced on EventBus as a SendMessageEvent.
                        EventBus.getDefault().post(new SendMessageEvent(message));
                        dismissDialog();
                        Utils.showToast(SelectUserActivity.this, "转发成功", Toast.LENGTH_SHORT);

                    }
                });
    }

    /**
     * Builds one JSON object per id in selectList, pairing the user with teamId. For example,
     * selectList ["42"] with teamId "7" gives [{"user":{"id":"42"},"team":{"id":"7"}}]. It then
     * posts the array through NetApi. With an empty selection, no request is made and the activity
     * simply finishes.
     */
    final void addTeamUser() {
        String[] members = new String[selectList.size()];
        if (selectList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            for (String item : selectList) {
                members[i] = "yomo_online_" + item;
                JSONObject jsonObject = new JSONObject();
                JSONObject userObj = new JSONObject();
                JSONObject teamObj = new JSONObject();
                try {
                    userObj.put("id", item);
                    teamObj.put("id", teamId);
                    jsonObject.put("user", userObj);
                    jsonObject.put("team", teamObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                i++;
            }
            // The response is observed on the main thread because onAddTeamUserResponse shows
            // toasts and finishes the activity.
            NetApi.addTeamUser(jsonArray)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onAddTeamUserResponse,
                            SelectUserActivity::onAddTeamUserError);
        } else {
            finish();
        }
    }

    /**
     * A true "result" shows the success toast, returns RESULT_OK to the caller and finishes. A
     * false one shows the failure toast and leaves the screen open. If the body is not JSON or has
     * no "result", the exception is only printed and the user sees nothing.
     */
    final void onAddTeamUserResponse(String response) {
        LogUtil.i("alice", "添加群成员" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("result")) {
                Utils.showToast(SelectUserActivity.this, getString(R.string.addsuccess), Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            } else {
                Utils.showToast(SelectUserActivity.this, getString(R.string.addfiled), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be passed as a method reference. A network error is only printed, with no
     * toast, and the screen stays open.
     */
    static void onAddTeamUserError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Sorted contacts behind the main list; it is also the source list while no query is active.
     */
    private ArrayList<EaseUser> easeUsers = new ArrayList<>();
    /**
     * Ordered selection of contacts and group wrappers that backs the strip. Its last element is
     * the one backspace marks and removes. The nine-item limit and setParmas both count it.
     */
    ArrayList<EaseUser> teamUsers = new ArrayList<>();

    /**
     * One wrapper per saved group, built in initView; onActivityResult draws added groups from
     * here.
     */
    private ArrayList<EaseUser> groupUsers = new ArrayList<>();
    /**
     * Ids read by addTeamUser and by the type 4 send button.
     */
    ArrayList<String> selectList = new ArrayList<>();
    /**
     * Group ids sent to SelectTeamActivity, then replaced by the "list" extra it returns.
     */
    private ArrayList<String> selectGroupList = new ArrayList<>();
    private ArrayList<String> addGroupList = new ArrayList<>();
    private ArrayList<String> removeGroupList = new ArrayList<>();

    /**
     * 按首字母排序，"#" 排在最后
     */
    public void sortDatas() {
        // "#" always sorts after any other initial; other initials compare by String.compareTo, so
        // the order follows character codes. For example, initials B, #, A end up A, B, #.
        // Collections.sort is stable, so contacts with the same initial keep their incoming order.
        Collections.sort(easeUsers, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if ("#".equals(lhs.getInitialLetter())) {
                    return 1;
                } else if ("#".equals(rhs.getInitialLetter())) {
                    return -1;
                }
                return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so no events are delivered to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard that the search box may have opened before the screen loses
        // focus.
        hideSoftKeyboard();
    }

    /**
     * Names for values of type. The event handlers compare arShare (11) by name and check 13 and 5
     * as literals, the same values initView branches on.
     */
    private int barhercircle = 0;
    private int barmycircle = 1;
    private int shareArrival = 2;
    private int card = 3;
    private int freeze = 4;
    private int friendsetting = 5;
    private int team = 6;
    private int permission = 7;
    private int notice = 8;
    private int sharestate = 9;
    private int sendImage = 10;
    private int arShare = 11;
    private int transfer = 12;
    /**
     * Filled by the search watcher on each keystroke. isSearch stays true while the trimmed query
     * is non-empty.
     */
    private List<EaseUser> searchUsers = new ArrayList<>();
    private boolean isSearch = false;

    /**
     * A SelectUserEvent with type 1 checks a contact and adds it to teamUsers; type 2 unchecks it
     * and removes it. Any pending backspace mark is cleared first. Afterwards, the search hint
     * icon is shown only when no chips remain, and setParmas reflows the search box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserEvent messageEvent) {
        setDelete();
        switch (messageEvent.type) {
            case 1:
                // For type 11 (and likewise 13 and 5 below), a pick made when teamUsers already
                // holds nine entries shows the limit dialog and reverts the contact's check. Only
                // the row for that contact is refreshed in whichever list is showing. In this
                // branch, an accepted pick is added without a duplicate check.
                if (type == arShare) {
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            // Built once and kept in maxSixDialog, so later hits just show it
                            // again. Its single button only closes the dialog.
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            // Refreshes just this contact's row, looked up in the list currently
                            // shown: searchUsers while searching, easeUsers otherwise.
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    } else {
                        messageEvent.easeUser.setCheck(true);
                        teamUsers.add(messageEvent.easeUser);
                        horecyclerview.setVisibility(View.VISIBLE);
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(true);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(true);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    }
                } else if (type == 13) {
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    } else {
                        // Unlike the type 11 branch, this one checks teamUsers.contains before
                        // adding, so a repeated event does not add the same contact twice.
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    }
                } else if (type == 5) {
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    } else {
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    }
                } else {
                    // Every other type has no limit: the contact is checked and added if not
                    // already present, and the strip is shown.
                    if (isSearch) {
                        messageEvent.easeUser.setCheck(true);
                        if (!teamUsers.contains(messageEvent.easeUser)) {
                            teamUsers.add(messageEvent.easeUser);
                        }
                        horecyclerview.setVisibility(View.VISIBLE);
                        adapter.addItem(messageEvent.easeUser);
                        adapter.notifyDataSetChanged();
                        mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                        mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                    } else {
                        messageEvent.easeUser.setCheck(true);
                        if (!teamUsers.contains(messageEvent.easeUser)) {
                            teamUsers.add(messageEvent.easeUser);
                        }
                        horecyclerview.setVisibility(View.VISIBLE);
                        adapter.addItem(messageEvent.easeUser);
                        adapter.notifyDataSetChanged();
                        mAdapter.setmDatast(easeUsers);
                        mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                    }
                }
                break;
            case 2:
                // Removal clears the check flag and drops the contact from teamUsers and from the
                // strip. The strip is hidden once nothing remains.
                messageEvent.easeUser.setCheck(false);
                teamUsers.remove(messageEvent.easeUser);
                if (isSearch) {
                    messageEvent.easeUser.setCheck(false);
                    if (teamUsers.contains(messageEvent.easeUser)) {
                        teamUsers.remove(messageEvent.easeUser);
                    }
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        horecyclerview.setVisibility(View.GONE);
                    }
                    adapter.remove(messageEvent.easeUser);
                    mAdapter.setmDatast(searchUsers, query_edit.getText().toString().trim());
                    mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                } else {
                    messageEvent.easeUser.setCheck(false);
                    if (teamUsers.contains(messageEvent.easeUser)) {
                        teamUsers.remove(messageEvent.easeUser);
                    }
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        horecyclerview.setVisibility(View.GONE);
                    }
                    adapter.remove(messageEvent.easeUser);
                    mAdapter.setmDatast(easeUsers);
                    mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                }
                break;
        }

        if (teamUsers.size() == 0) {
            query_img.setVisibility(View.VISIBLE);
        } else {
            query_img.setVisibility(View.GONE);
        }
        setParmas();
    }

    /**
     * Same shape as the contact handler, but for group wrappers. In the type 11 and 13 branches
     * the check flag is set on the wrapper's UserGroup; in the type 5 and other branches it is set
     * on the wrapper itself. Pending backspace marks are cleared first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectGroupEvent messageEvent) {
        setDelete();
        switch (messageEvent.type) {
            case 1:
                if (type == arShare) {
                    // The limit is the same nine entries shared with contacts, since groups and
                    // contacts sit together in teamUsers.
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.getUserGroup().setCheck(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            messageEvent.easeUser.getUserGroup().setCheck(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        messageEvent.easeUser.getUserGroup().setCheck(true);
                        teamUsers.add(messageEvent.easeUser);
                        horecyclerview.setVisibility(View.VISIBLE);
                        if (isSearch) {
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (type == 13) {
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.getUserGroup().setCheck(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            messageEvent.easeUser.getUserGroup().setCheck(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (isSearch) {
                            messageEvent.easeUser.getUserGroup().setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                        } else {
                            messageEvent.easeUser.getUserGroup().setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (type == 5) {
                    if (teamUsers.size() == 9) {
                        if (maxSixDialog != null) {
                            maxSixDialog.show();
                        } else {
                            maxSixDialog = new CenterDialog(this, R.layout.confirmer_dialog) {
                                @Override
                                protected void initViews(View dlgView) {
                                    ((TextView) dlgView.findViewById(R.id.content_text)).setText("最多只能选择9个好友");
                                    Button btn_left = dlgView.findViewById(R.id.btn);
                                    btn_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancel();
                                        }
                                    });
                                }
                            };
                            maxSixDialog.show();

                        }
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers);
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(false);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    } else {
                        if (isSearch) {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(searchUsers);
                            mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                        } else {
                            messageEvent.easeUser.setCheck(true);
                            if (!teamUsers.contains(messageEvent.easeUser)) {
                                teamUsers.add(messageEvent.easeUser);
                            }
                            horecyclerview.setVisibility(View.VISIBLE);
                            adapter.addItem(messageEvent.easeUser);
                            adapter.notifyDataSetChanged();
                            mAdapter.setmDatast(easeUsers);
                            mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                        }
                    }
                } else {
                    // No limit for other types: the group is added if not already present and the
                    // strip is shown.
                    if (isSearch) {
                        messageEvent.easeUser.setCheck(true);
                        if (!teamUsers.contains(messageEvent.easeUser)) {
                            teamUsers.add(messageEvent.easeUser);
                        }
                        horecyclerview.setVisibility(View.VISIBLE);
                        adapter.addItem(messageEvent.easeUser);
                        adapter.notifyDataSetChanged();
                        mAdapter.setmDatast(searchUsers);
                        mAdapter.notifyItemChanged(searchUsers.indexOf(messageEvent.easeUser));
                    } else {
                        messageEvent.easeUser.setCheck(true);
                        if (!teamUsers.contains(messageEvent.easeUser)) {
                            teamUsers.add(messageEvent.easeUser);
                        }
                        horecyclerview.setVisibility(View.VISIBLE);
                        adapter.addItem(messageEvent.easeUser);
                        adapter.notifyDataSetChanged();
                        mAdapter.setmDatast(easeUsers);
                        mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                    }
                }
                break;
            case 2:
                // Removal clears the wrapper's check flag and drops it from teamUsers and from the
                // strip. The strip is hidden when nothing remains.
                messageEvent.easeUser.setCheck(false);
                teamUsers.remove(messageEvent.easeUser);
                if (isSearch) {
                    messageEvent.easeUser.setCheck(false);
                    if (teamUsers.contains(messageEvent.easeUser)) {
                        teamUsers.remove(messageEvent.easeUser);
                    }
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        horecyclerview.setVisibility(View.GONE);
                    }
                    adapter.remove(messageEvent.easeUser);
                    mAdapter.setmDatast(searchUsers);
                    mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                } else {
                    messageEvent.easeUser.setCheck(false);
                    if (teamUsers.contains(messageEvent.easeUser)) {
                        teamUsers.remove(messageEvent.easeUser);
                    }
                    if (teamUsers.size() > 0) {
                        horecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        horecyclerview.setVisibility(View.GONE);
                    }
                    adapter.remove(messageEvent.easeUser);
                    mAdapter.setmDatast(easeUsers);
                    mAdapter.notifyItemChanged(easeUsers.indexOf(messageEvent.easeUser));
                }
                break;
        }
    }

    /**
     * Handles only RESULT_OK for request code 11, the group picker. It adds the groups listed in
     * "addList", drops the groups in "removeList" and rebuilds the strip from teamUsers. For
     * example, chips [A, G1] with addList [G2] and removeList [G1] become [A, G2].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11) {
            // The old lists are emptied, then replaced by the lists from the returned Intent.
            // selectGroupList takes the picker's full selection.
            addGroupList.clear();
            removeGroupList.clear();
            addGroupList = data.getStringArrayListExtra("addList");
            removeGroupList = data.getStringArrayListExtra("removeList");
            selectGroupList = data.getStringArrayListExtra("list");
            // Added groups come from the groupUsers wrappers, matched by group id. A group id
            // found in both lists is added here and then removed by the loop below.
            for (EaseUser item : groupUsers) {
                if (addGroupList.contains(item.getUserGroup().getGroupEmId())) {
                    teamUsers.add(item);
                }
            }
            // An explicit Iterator is used because entries are removed while walking the list;
            // Iterator.remove avoids a ConcurrentModificationException. Each entry also has its
            // backspace mark cleared, and contacts are never removed here.
            Iterator<EaseUser> iterator = teamUsers.iterator();
            while (iterator.hasNext()) {
                EaseUser item = iterator.next();
                item.setDelete(false);
                if (item.getUserGroup() != null) {
                    if (removeGroupList.contains(item.getUserGroup().getGroupEmId())) {
                        iterator.remove();
                    }
                }
            }
            if (teamUsers.size() > 0) {
                horecyclerview.setVisibility(View.VISIBLE);
            } else {
                horecyclerview.setVisibility(View.GONE);
            }
            // The strip adapter is cleared and refilled from teamUsers, so the strip matches the
            // edited list in its new order.
            adapter.clear();
            adapter.addItems(teamUsers);
            if (teamUsers.size() == 0) {
                query_img.setVisibility(View.VISIBLE);
            } else {
                query_img.setVisibility(View.GONE);
            }
            setParmas();
        }
    }

    /**
     * Clears the backspace mark on every chip. Callers then refresh the adapters, so no overlay
     * stays visible.
     */
    private void setDelete() {
        for (EaseUser item : teamUsers) {
            item.setDelete(false);
        }
    }

    /**
     * Places the search box after the chips. Each chip is counted as qx2dip(47) wide, against a
     * cap of the screen width minus qx2dip(110). For example, with a width of 1080, a cap of 750
     * and a chip width of 141: five chips need 705, so the margin is 705 and the strip wraps. Six
     * chips need 846, so the margin stays at 750, the strip is capped and it scrolls to the sixth
     * chip.
     */
    private void setParmas() {
        // With no chips, the box starts at the left edge. The strip's own params are left as they
        // were; callers hide the strip in this case.
        if (teamUsers.size() == 0) {
            lyParams.leftMargin = 0;
        } else {
            LogUtil.i("alicebu", "布局变化!" + width + "=" + PxtoDip.qx2dip(this, 110) + "=" + teamUsers.size() * PxtoDip.qx2dip(this, 47));
            // A count that fills the cap exactly also counts as overflow, because the test is
            // "less than or equal".
            if (width - PxtoDip.qx2dip(this, 110) <= teamUsers.size() * PxtoDip.qx2dip(this, 47)) {
                lyParams.leftMargin = (width - PxtoDip.qx2dip(this, 110));
                horecyclerview.setLayoutParams(rymaxParmas);
                // Scrolling to the last chip keeps the newest pick visible once the strip stops
                // growing.
                horecyclerview.scrollToPosition(teamUsers.size() - 1);
            } else {
                lyParams.leftMargin = teamUsers.size() * PxtoDip.qx2dip(this, 47);
                horecyclerview.setLayoutParams(rynormalParams);
            }
        }
        // Setting the params again on every call makes the new margin take effect, since it was
        // changed on an object the view already holds.
        query_layout.setLayoutParams(lyParams);
    }

}
