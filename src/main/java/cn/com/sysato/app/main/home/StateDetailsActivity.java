/*
 * Shows one feed post in full (author header, text, voice clip, photo grid or video, likes and a
 * paged comment list) and lets the viewer like it, comment or reply, delete their own comments,
 * copy the text and share it. Intent extras decide whether the post is personal or company
 * (isCompany), and that flag picks the endpoint for every fetch, like, comment and delete. Each
 * onResume calls getData, which fetches the post by dynamicId and hands it to setData; setData
 * calls getType to inflate the media layout, then fills it and calls updateZanAndComment. Like,
 * comment and delete handlers change the shared dynamicBase in place, redraw through updateZan or
 * updateComment, and post an EventBus event chosen by stateType so the row at position in the
 * calling list can refresh. Further comment pages come from getComment when the comment list is
 * scrolled to its end, and the bottom bar switches between the soft keyboard and an emoticon
 * picker.
 */
package cn.com.sysato.app.main.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.CommentAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.bean.CompanyCommentBean;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.bean.DynamicsPrise;
import cn.com.sysato.libcommon.bean.PersonCommentBean;
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.event.ArLocationEvent;
import cn.com.sysato.libcommon.event.RefreshCompanyEvent;
import cn.com.sysato.libcommon.event.RefreshFriendEvent;
import cn.com.sysato.libcommon.event.RefreshMyFriendEvent;
import cn.com.sysato.libcommon.event.RefreshMyWorldEvent;
import cn.com.sysato.libcommon.event.RefreshWordEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.RelativeDateFormat;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayer;
import cn.com.sysato.libcommon.videoplayer.NiceVideoPlayerManager;
import cn.com.sysato.libcommon.videoplayer.TxVideoPlayerController;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.CustomLinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.util.MoonOthertUtil;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registered with ARouter under this path, so other screens open it by route with extras such as
 * dynamicBases, dynamicId, position, stateType, isCompany and isMyCompany. It implements
 * IEmoticonSelectedListener so the picker can push chosen emoticon keys into the comment box
 * through onEmojiSelected.
 */
@Route(path = "/home/stateDetail")
public class StateDetailsActivity extends BaseActivity implements IEmoticonSelectedListener {

    /**
     * Logged-in user's id as a string. It is compared by string equality with author, commenter
     * and liker ids (each turned into a string with + ""), so both sides must be built the same
     * way. It is first read in initView and refreshed from currentBean in setData.
     */
    String currentId;
    private NestedScrollView scrollView;
    private ImageView friend_avatar;
    private TextView tv_pub_name;
    private ImageView tv_image;
    private TextView tv_pub_time;
    private TextView tv_location;
    /**
     * Flag image next to the author name, filled by the country lookup in setData and hidden for
     * company posts or when the lookup fails.
     */
    private TextView tv_state_pub;
    public LinearLayout linearLayout;
    public CheckBox icon_like;
    RelativeLayout relativilayout;
    TextView nontext;
    public RecyclerView rcv_state_item;
    private FrameLayout fl_state_item;
    private LinearLayout layout_dicuss_lin;
    RelativeLayout popup_layout;

    LinearLayout bottom_comment_root_lin;
    EditText bottom_comment_edit;
    ImageView bottom_comment_iv;
    TextView bottom_comment_send_tv;
    EmoticonPickerView bottom_comment_picker_view;

    /**
     * The post being shown. It starts as the serialized intent extra (null when only an id was
     * passed), is replaced by the server copy in getData, and is then changed in place by the
     * like, comment and delete handlers before being sent in refresh events.
     */
    DynamicBase dynamicBase;
    /**
     * Row index of this post in the calling list, or -1 when the extra is absent. Every refresh
     * event is skipped when it is -1, so a screen opened from a bare id never posts one.
     */
    private int position;
    private boolean isPerson = false;
    private int item = 0;
    /**
     * True for company posts. It routes fetch, paging, like, comment and delete to the company
     * endpoints and shows the company name, logo and cy_tv_pub_time in place of the user header.
     */
    boolean isCompany;
    /**
     * Shows the menu button for a company post and lets the popup_layout click open the share
     * dialog regardless of who the author is.
     */
    boolean isMyCompany;
    /**
     * Comment list last taken from dynamicBase. updateZanAndComment swaps a null or empty list for
     * a new ArrayList so that putComment and putCompanyComment always have a list to insert into.
     */
    private List<DynamicBase.DynamicComment> comments;
    private PersonCommentBean personCommentBean;
    private CompanyCommentBean companyCommentBean;
    private ImageView iv_item_play_voice;
    public NiceVideoPlayer svv_video_view;
    private TextView tv_voice_item_duration;
    private TextView cy_tv_pub_time;
    private RelativeLayout rl_item_voice;
    public RecyclerView zan_people_rv;
    private FrameLayout fl_state;
    /**
     * Media layout that getType last added to fl_state. It is removed before the next one is
     * inflated, so reloads on each onResume don't stack layouts.
     */
    private View view;
    /**
     * Image slots of the current media layout, in the order photos are bound. getType refills it
     * for each layout, and setData loads photo i into slot i, which only works because the chosen
     * layout has as many slots as there are photos.
     */
    private ArrayList<ImageView> ivs = new ArrayList<ImageView>();
    /**
     * Adapter position of the comment last tapped through the handlers built by
     * updateZanAndComment and initAdapter. The reused delete dialog reads it, and it is reset to
     * -1 after a delete completes or fails.
     */
    private int index = -1;
    private TextView textView;
    private ImageView dynamic_image;
    private TextView dynimic_user, dynamic_text;
    private RecyclerAdapter<DynamicBase.DynamicPraise> zan_people_adapter;
    private MediaPlayer mediaPlayer;
    private RelativeLayout relativeLayout1;
    public RelativeLayout fl_item_videoview;
    public FrameLayout fl_item_video_img;
    private CommentAdapter commentAdapter;
    private LayoutInflater layoutInflater;
    ListDialog listDialog;
    PopupWindow popupWindow;
    View popup_view_line;
    LinearLayout state_layout;
    private ListDialog copyListDialog;
    private ListDialog deleteCommentListDialog;
    LinearLayout delete_layout;
    private View deleteView, replyView;
    private TextView deleteText, replyText, cancelText;
    CenterDialog deleteDialog;
    private CenterDialog commentDialog;
    private List<CountryInfo> countryInfos;
    private TextView transtext;
    private UserInfoDetail.UserBean selectBean;
    /**
     * Voice clip length in milliseconds as MediaPlayer reports it once prepared; the on-screen
     * label uses the server's duration string instead.
     */
    private long duration;
    private static final int MSG_PROGRESS_VOICE_ITEM = 0x330;
    WindowManager.LayoutParams lp;
    private String deleteId;

    private CustomLinearLayoutManager manager;
    private int visibleItemCount; // 当前一屏显示的列表项数
    private int totalItemCount; // 已加载到的item数
    private int firstVisibleItem; // 当前第一个可视的item位置
    private int lastVisibleItem;
    private int previousTotal;
    private int type;
    private TextView tv_zan_num;
    /**
     * Next comment page number sent by getComment. It starts at 2 because the comments embedded in
     * the fetched post are already on screen.
     */
    private int page = 2;
    /**
     * Set while a getComment request is running so that further scroll-idle events don't start
     * another one. The success handler clears it after every parsed reply.
     */
    private boolean loading = false;
    /**
     * Whether another comment page is expected. getData sets it from the size of the embedded
     * batch and getComment from the size of each fetched batch; when it is false, reaching the end
     * shows a toast instead of loading.
     */
    private boolean enableLoadMore = true;
    /**
     * Commenter being replied to, set by tapping someone else's comment. Its id is sent as
     * replyUser with the next comment, and it is cleared after sending or whenever the page
     * scrolls.
     */
    private UserInfoDetail.UserBean replyBean;
    /**
     * Code of the calling list, taken from the intent. Values 1 to 4 select which refresh event
     * personal-post actions post, 5 marks the company list for company events and liker routing,
     * and 2 and 4 also keep the menu button visible on other users' posts.
     */
    int stateType;
    private LinearLayout more_pro_lin;
    public ImageView iv_one_big_pic;
    boolean emojilayot_ishow;
    private String currentName;
    /**
     * Current user as a UserBean, built on first setData from the stored current user; on later
     * calls currentId is refreshed from it.
     */
    private UserInfoDetail.UserBean currentBean;
    /**
     * Id used for every fetch. It comes from the passed post when there is one, otherwise from the
     * dynamicId extra, so the screen can open from an id alone.
     */
    private String dynamicId;
    /**
     * Tracks whether the keyboard was last asked to show. showInputMethod moves the caret to the
     * end only when this was false, so reopening the keyboard after the emoticon picker puts the
     * cursor after the text.
     */
    private boolean isKeyboardShowed = true;
    /**
     * Main-thread handler for the delayed emoticon-picker show and the one-second re-enable of the
     * voice button. It is created at the end of initView, so those paths depend on initView having
     * run.
     */
    protected Handler uiHandler;


    @Override
    protected int getLayoutId() {
        // Layout the base activity inflates before it calls initView.
        return R.layout.state_detail_layout;
    }

    @Override
    public boolean isSwpeBack() {
        // Opts this screen into the base activity's swipe-back behaviour.
        return true;
    }

    /**
     * Loads the next page of comments and appends it to dynamicBase's list. The page advances only
     * when more than 10 comments are already held and is reset to 2 otherwise. Example: with 10
     * embedded comments page stays 2; after a full batch of 10 arrives the list holds 20, so the
     * next call asks for page 3.
     */
    private void getComment() {
        if (dynamicBase.getDynamicComments() != null && dynamicBase.getDynamicComments().size() > 10) {
            page++;
        } else {
            page = 2;
        }

        // Company posts use the company comment endpoint and CompanyCommentBean; personal posts
        // use PersonCommentBean below. The two branches are otherwise the same.
        if (isCompany) {
            HttpNetUtils.getCompanyComment(dynamicId, page)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       Gson gson = new Gson();
                                       companyCommentBean = gson.fromJson(s, CompanyCommentBean.class);
                                       // A batch of exactly 10 means another page may exist; a
                                       // batch of 1 to 9, or an empty or absent one, ends paging.
                                       // Example: 4 returned comments are appended and
                                       // enableLoadMore becomes false.
                                       if (companyCommentBean.isResult()) {
                                           if (companyCommentBean.getEnterPriseComments() != null && companyCommentBean.getEnterPriseComments().size() > 0) {
                                               if (companyCommentBean.getEnterPriseComments().size() == 10) {
                                                   enableLoadMore = true;
                                               } else {
                                                   enableLoadMore = false;
                                               }
                                               // Appends to the post's own list, which
                                               // updateComment then reads back through
                                               // getDynamicComments to redraw.
                                               dynamicBase.getDynamicComments().addAll(companyCommentBean.getEnterPriseComments());
                                               updateComment(dynamicBase);
                                           } else {
                                               enableLoadMore = false;
                                           }
                                       } else {
                                           // A false result ends paging and shows the server
                                           // message when it has one.
                                           enableLoadMore = false;
                                           if (!android.text.TextUtils.isEmpty(companyCommentBean.getMessage())) {
                                               Utils.showToast(StateDetailsActivity.this, companyCommentBean.getMessage(), Toast.LENGTH_SHORT);
                                           }
                                       }
                                       // Runs for every parsed reply, success or not, so the
                                       // scroll listener can trigger again and the loading row is
                                       // hidden.
                                       loading = false;
                                       more_pro_lin.setVisibility(View.GONE);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Network errors only dismiss the base dialog and log the
                                    // error.
                                    dismissDialog();
                                    throwable.printStackTrace();
                                }
                            });
        } else {
            // Personal-post paging, the same as the company flow but reading getDynamiccomments
            // from PersonCommentBean.
            HttpNetUtils.getComment(dynamicId, page)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       Gson gson = new Gson();
                                       personCommentBean = gson.fromJson(s, PersonCommentBean.class);
                                       // Same rule as the company branch: exactly 10 new comments
                                       // keeps paging on, anything else turns it off.
                                       if (personCommentBean.isResult()) {
                                           if (personCommentBean.getDynamiccomments() != null && personCommentBean.getDynamiccomments().size() > 0) {
                                               if (personCommentBean.getDynamiccomments().size() == 10) {
                                                   enableLoadMore = true;
                                               } else {
                                                   enableLoadMore = false;
                                               }
                                               dynamicBase.getDynamicComments().addAll(personCommentBean.getDynamiccomments());
                                               updateComment(dynamicBase);
                                           } else {
                                               enableLoadMore = false;
                                           }
                                       } else {
                                           enableLoadMore = false;
                                           if (!android.text.TextUtils.isEmpty(personCommentBean.getMessage())) {
                                               Utils.showToast(StateDetailsActivity.this, personCommentBean.getMessage(), Toast.LENGTH_SHORT);
                                           }
                                       }
                                       // Clears the in-flight flag and hides the loading row after
                                       // any parsed reply.
                                       loading = false;
                                       more_pro_lin.setVisibility(View.GONE);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissDialog();
                                    throwable.printStackTrace();
                                }
                            });
        }
    }

    @Override
    protected void initView() {
        // Has to run before the views are used so the helper can adjust the root layout for the
        // keyboard.
        SoftKeyInputHidWidget.assistActivity(this);//软件键盘 占导航栏
        layoutInflater = LayoutInflater.from(this);
        setToolbarTitle("正文详情");
        // Reads the current user once here; setData later refreshes currentId from currentBean.
        currentId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "";
        currentName = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName();
        // Null when the caller passed only a dynamicId; dynamicId is then taken from the extra
        // further down.
        dynamicBase = (DynamicBase) getIntent().getSerializableExtra("dynamicBases");
        // -1 means the post was not opened from a list row, and all refresh events are skipped.
        position = getIntent().getIntExtra("position", -1);
        isPerson = getIntent().getBooleanExtra("person", false);
        item = getIntent().getIntExtra("item", 0);
        stateType = getIntent().getIntExtra("stateType", 0);
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        isMyCompany = getIntent().getBooleanExtra("isMyCompany", false);
        // Country list read once and searched in setData for the author's flag image.
        countryInfos = CountryListUtil.getCountryList(this);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        friend_avatar = (ImageView) findViewById(R.id.friend_avatar);
        tv_pub_name = (TextView) findViewById(R.id.tv_pub_name);
        tv_image = (ImageView) findViewById(R.id.tv_image);
        tv_pub_time = (TextView) findViewById(R.id.tv_pub_time);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_state_pub = (TextView) findViewById(R.id.tv_state_pub);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        icon_like = (CheckBox) findViewById(R.id.icon_like);
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);
        nontext = (TextView) findViewById(R.id.nontext);
        fl_state_item = (FrameLayout) findViewById(R.id.fl_state_item);
        layout_dicuss_lin = (LinearLayout) findViewById(R.id.layout_dicuss_lin);
        popup_layout = (RelativeLayout) findViewById(R.id.popup_layout);
        bottom_comment_root_lin = (LinearLayout) findViewById(R.id.bottom_comment_root_lin);
        bottom_comment_edit = (EditText) findViewById(R.id.bottom_comment_edit);
        bottom_comment_iv = (ImageView) findViewById(R.id.bottom_comment_iv);
        bottom_comment_send_tv = (TextView) findViewById(R.id.bottom_comment_send_tv);
        bottom_comment_picker_view = (EmoticonPickerView) findViewById(R.id.bottom_comment_picker_view);
        iv_item_play_voice = (ImageView) findViewById(R.id.iv_item_play_voice);
        tv_voice_item_duration = (TextView) findViewById(R.id.tv_voice_item_duration);
        cy_tv_pub_time = (TextView) findViewById(R.id.cy_tv_pub_time);
        rcv_state_item = (RecyclerView) findViewById(R.id.rcv_state_item);
        rl_item_voice = (RelativeLayout) findViewById(R.id.rl_item_voice);
        zan_people_rv = (RecyclerView) findViewById(R.id.zan_people_rv);
        rl_item_voice.setVisibility(View.GONE);
        fl_state = (FrameLayout) findViewById(R.id.fl_state);
        transtext = (TextView) findViewById(R.id.transtext);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);
        // Tapping the avatar opens the author's profile only for personal posts; on company posts
        // the tap does nothing.
        friend_avatar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!isCompany) {
                    JumpUtils.Jump(StateDetailsActivity.this, dynamicBase.getUser().getId() + "");
                }
            }
        });
        // Any scroll of the page cancels a reply in progress: the reply target, typed text and
        // hint are reset and the box loses focus, so a later send goes out as a plain comment.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                selectBean = null;
                replyBean = null;
                bottom_comment_edit.setText("");
                bottom_comment_edit.setHint("说点什么...");
                bottom_comment_edit.clearFocus();

            }
        });
        // Decides which id getData fetches. A passed post's own id wins over the dynamicId extra.
        if (dynamicBase == null) {
            dynamicId = getIntent().getStringExtra("dynamicId");
        } else {
            dynamicId = dynamicBase.getId();
        }
        //长按复制
        transtext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (copyListDialog == null) {
                    List<String> list = new ArrayList<String>();
                    list.add("复制");
                    ListDialog.Builder builder1 = new ListDialog.Builder(StateDetailsActivity.this, list, 0);
                    builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int dposition) {
                            switch (dposition) {
                                case 0:
                                    copyListDialog.cancel();
                                    ClipboardUtil.clipboardCopyText(StateDetailsActivity.this, dynamicBase.getContent());
                                    Utils.showToast(StateDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT);
                                    break;

                                default:

                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {

                        }
                    });
                    copyListDialog = builder1.create();
                }
                copyListDialog.show();
                return true;
            }
        });
        // Menu button. The owner of a personal post, or anyone viewing their own company's post,
        // gets listDialog, the share menu; listDialog exists only once setData has built it, which
        // it does for posts whose contentType is not 0, so the tap can do nothing.
        popup_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // && binds tighter than ||, so isMyCompany alone is enough even when the post has
                // no user.
                if (dynamicBase.getUser() != null && currentId.equals("" + dynamicBase.getUser().getId()) || isMyCompany) {
                    //删除
                    if (listDialog != null) {
                        listDialog.show();
                    }
                } else {
                    //举报
                    deleteView = LayoutInflater.from(StateDetailsActivity.this).inflate(R.layout.delete_layout, null);
                    lp = StateDetailsActivity.this.getWindow().getAttributes();
                }
            }
        });
        //评论   加载
        rcv_state_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override  //当滑动状态发生改变时会调用
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skipped while a page is loading. Example: 20 loaded items with the last visible
                // position 19 gives 20 <= 20, so the next page is requested if enableLoadMore
                // allows it; otherwise a no-more-comments toast is shown.
                if (!loading) {
                    if (totalItemCount <= (lastVisibleItem + 1)) {
                        if (enableLoadMore) {
                            more_pro_lin.setVisibility(View.VISIBLE);
                            getComment();
                            // Set after getComment is called, but the reply always arrives later
                            // on the main thread, so the flag is in place before the success
                            // handler clears it.
                            loading = true;
                        } else {
                            Utils.showToast(StateDetailsActivity.this, "没有更多评论..", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override   //当滑动时会调用
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount(); //获取当前屏幕可见的项数
                // manager is the CustomLinearLayoutManager that updateComment or initAdapter
                // attached to this list.
                totalItemCount = manager.getItemCount();   //获取当前项目中的总数
                firstVisibleItem = manager.findFirstVisibleItemPosition();  //当前屏幕中第一项的索引
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
        //EditText 监听
        bottom_comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                bottom_comment_iv.setImageResource(R.mipmap.expression);
                return false;
            }
        });
        // Watcher that turns typed emoticon keys into images, limits the length and enables the
        // send button.
        bottom_comment_edit.addTextChangedListener(textWatcher);
        // 表情切换
        bottom_comment_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the picker and the keyboard; the button icon shows which one a
                // tap will bring up.
                toggleEmojiLayout();
            }
        });
        //发送评论
        bottom_comment_send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the box's text as a comment, or as a reply when replyBean is set.
                SendComment();
            }
        });
        // Created last. Until this runs, paths that post to uiHandler (voice button, picker) must
        // not be reached.
        uiHandler = new Handler();
    }

    /**
     * 查询单个动态的详情
     */
    private void getData() {
        // Fetches the post from the server on every onResume. With no id the content area is
        // hidden and the placeholder shown; otherwise a loading dialog is shown and the personal
        // or company endpoint is chosen by isCompany.
        if (android.text.TextUtils.isEmpty(dynamicId)) {
            relativilayout.setVisibility(View.GONE);
            nontext.setVisibility(View.VISIBLE);
        } else {
            showDialog();
            relativilayout.setVisibility(View.VISIBLE);
            nontext.setVisibility(View.GONE);
            if (!isCompany) {
                NetApi.getDynamic(dynamicId)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                                       @Override
                                       public void call(String s) {
                                           // The reply is a JSON object with a boolean result and,
                                           // on success, the post under voDynamicBase.
                                           LogUtil.d("StateDetail", "动态" + s);
                                           try {
                                               JSONObject jsonObject = new JSONObject(s);
                                               // On success the dialog closes and the post is
                                               // parsed. More than 9 embedded comments (10 or more)
                                               // allows paging. Example: 10 embedded gives true, 9
                                               // gives false.
                                               if (jsonObject.getBoolean("result")) {
                                                   loadingDialog.dismissWithSuccess();
                                                   loadingDialog.dismiss();
                                                   Gson gson = new Gson();
                                                   // Replaces dynamicBase completely, so anything that
                                                   // holds the old object (such as an earlier share
                                                   // dialog) keeps stale data until setData rebuilds
                                                   // it.
                                                   dynamicBase = gson.fromJson(jsonObject.getJSONObject("voDynamicBase").toString(), DynamicBase.class);
                                                   if (dynamicBase.getDynamicComments() != null && dynamicBase.getDynamicComments().size() > 9) {
                                                       enableLoadMore = true;
                                                   } else {
                                                       enableLoadMore = false;
                                                   }

                                                   // Renders the fresh post, rebuilding the media
                                                   // layout and the voice player.
                                                   setData();

                                               } else {
                                                   // A false result hides the content and shows the
                                                   // placeholder text.
                                                   relativilayout.setVisibility(View.GONE);
                                                   nontext.setVisibility(View.VISIBLE);
                                                   loadingDialog.dismissWithFailure();
                                                   loadingDialog.dismiss();
                                               }

                                           } catch (JSONException e) {
                                               // Malformed JSON, or a missing result or
                                               // voDynamicBase key, ends up here and shows the
                                               // placeholder.
                                               relativilayout.setVisibility(View.GONE);
                                               nontext.setVisibility(View.VISIBLE);
                                               e.printStackTrace();
                                           }


                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Network errors show the placeholder and close the dialog
                                        // with its failure state.
                                        relativilayout.setVisibility(View.GONE);
                                        nontext.setVisibility(View.VISIBLE);
                                        loadingDialog.dismissWithFailure();
                                        loadingDialog.dismiss();
                                        throwable.printStackTrace();
                                    }
                                });
            } else {
                // Company posts use their own endpoint and take the post from voEnterPriseDynamic.
                NetApi.getCompanyDynamic(dynamicId)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                                       @Override
                                       public void call(String s) {
                                           LogUtil.d("StateDetail", "动态" + s);
                                           try {
                                               JSONObject jsonObject = new JSONObject(s);
                                               if (jsonObject.getBoolean("result")) {
                                                   loadingDialog.dismissWithSuccess();
                                                   loadingDialog.dismiss();
                                                   Gson gson = new Gson();
                                                   dynamicBase = gson.fromJson(jsonObject.getJSONObject("voEnterPriseDynamic").toString(), DynamicBase.class);
                                                   // The company threshold is lower: more than 7
                                                   // embedded comments (8 or more) allows paging.
                                                   if (dynamicBase.getDynamicComments() != null && dynamicBase.getDynamicComments().size() > 7) {
                                                       enableLoadMore = true;
                                                   } else {
                                                       enableLoadMore = false;
                                                   }
                                                   setData();
                                               } else {
                                                   relativilayout.setVisibility(View.GONE);
                                                   nontext.setVisibility(View.VISIBLE);
                                                   loadingDialog.dismissWithFailure();
                                                   loadingDialog.dismiss();
                                               }

                                           } catch (JSONException e) {
                                               relativilayout.setVisibility(View.GONE);
                                               nontext.setVisibility(View.VISIBLE);
                                               e.printStackTrace();
                                           }

                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        relativilayout.setVisibility(View.GONE);
                                        nontext.setVisibility(View.VISIBLE);
                                        loadingDialog.dismissWithFailure();
                                        loadingDialog.dismiss();
                                        throwable.printStackTrace();
                                    }
                                });
            }
        }
    }

    /**
     * Fills every view from dynamicBase in a fixed order: header, menu button, share menu, media
     * layout (getType), forwarded-post prefix, like box, location, text, voice, likes and
     * comments, photos, AR or freeze card, then video. getType must run before photos and video
     * are bound because it supplies ivs, iv_one_big_pic, relativeLayout1 and svv_video_view.
     */
    private void setData() {
        // A post flagged by isStatus is not rendered; only the placeholder text is shown.
        if (dynamicBase.isStatus()) {
            relativilayout.setVisibility(View.GONE);
            nontext.setVisibility(View.VISIBLE);
        } else {
            relativilayout.setVisibility(View.VISIBLE);
            nontext.setVisibility(View.GONE);
            if (dynamicBase.getUser() != null) {
                // For personal posts the menu button shows for the author, or for anyone when the
                // list code is 2 or 4. Company posts override this below based on isMyCompany.
                if (!currentId.equals(dynamicBase.getUser().getId() + "") && stateType != 2 && stateType != 4 /*世界圈*/) {
                    popup_layout.setVisibility(View.GONE);
                } else {
                    popup_layout.setVisibility(View.VISIBLE);
                }
            }
            if (!isCompany) {
                friend_avatar.setVisibility(View.VISIBLE);
                // Finds the CountryInfo whose id equals the author's countryId and stops at the
                // first match. With no match the flag keeps whatever visibility it had.
                for (CountryInfo countryInfo : countryInfos) {
                    if (countryInfo.getCountry_id() != dynamicBase.getUser().getCountryId()) {
                        continue;
                    }
                    try {
                        // The image name is looked up by reflection as a field of R.mipmap to get
                        // the drawable id. A missing field throws and the catch hides the flag.
                        Field field = R.mipmap.class.getField(countryInfo.getImage());
                        // R fields are static, so getInt ignores the instance passed here.
                        int i = field.getInt(new R.mipmap());
                        RequestOptions myOptions = new RequestOptions().transform(new GlideRoundTransform(this, 1));
                        Glide.with(StateDetailsActivity.this)
                                .load(i)
                                .apply(myOptions)
                                .into(tv_image);
                        tv_image.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        tv_image.setVisibility(View.GONE);
                    }
                    break;
                }
                tv_pub_name.setText(dynamicBase.getUser().getUserName());
                // Placeholder and error image are both the default circle avatar, so a missing or
                // broken avatar URL still shows a round picture.
                RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(this));
                // Avatar URL is the media host prefix plus the stored avatar key.
                Glide.with(StateDetailsActivity.this)
                        .load("https://media-store.example/" + dynamicBase.getUser().getAvatarOssUrl())
                        .apply(myOptions)
                        .into(friend_avatar);
                // Shows the creation date in RelativeDateFormat's relative form. Personal posts
                // use tv_pub_time; company posts use cy_tv_pub_time below.
                String pubTime = RelativeDateFormat.format(dynamicBase.getCreateDate());
                tv_pub_time.setText(pubTime);
                tv_pub_time.setVisibility(View.VISIBLE);
                cy_tv_pub_time.setVisibility(View.GONE);
            } else {
                // Company posts never show a flag and use the second time view.
                tv_image.setVisibility(View.GONE);
                String pubTime = RelativeDateFormat.format(dynamicBase.getCreateDate());
                cy_tv_pub_time.setText(pubTime);
                tv_pub_time.setVisibility(View.GONE);
                cy_tv_pub_time.setVisibility(View.VISIBLE);
                // The company name is set only when it is not empty; otherwise the name view keeps
                // its earlier text.
                if (!android.text.TextUtils.isEmpty(dynamicBase.getUserEnterprise().getCompanyName())) {
                    tv_pub_name.setText(dynamicBase.getUserEnterprise().getCompanyName());
                }
                friend_avatar.setVisibility(View.VISIBLE);
                RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_logo).error(R.mipmap.default_logo)
                        .transform(new GlideCircleTransform(this));
                // Logo URL is the media host prefix, the logo key and a resize processing suffix.
                // The default logo is shown while loading and on error.
                Glide.with(StateDetailsActivity.this)
                        .load("https://media-store.example/" + dynamicBase.getUserEnterprise().getOsskey() + "?x-oss-process=image/resize,p_50")
                        .apply(myOptions)
                        .into(friend_avatar);
                // Overrides the earlier visibility choice: for company posts only isMyCompany
                // decides.
                if (isMyCompany) {
                    popup_layout.setVisibility(View.VISIBLE);
                } else {
                    popup_layout.setVisibility(View.GONE);
                }
            }

            // The share menu is built only for posts whose contentType is not 0, and it is rebuilt
            // on every setData so that it captures the current dynamicBase. Item positions map to
            // actions: 0 world circle, 1 friend circle, 2 a single friend, 3 cancel.
            if (dynamicBase.getContentType() != 0) {
                List<String> sexs = new ArrayList<String>();
                sexs.add("分享到世界圈");
                sexs.add("分享到朋友圈");
                sexs.add("分享给好友");
                sexs.add("取消");
                ListDialog.Builder builder1 = new ListDialog.Builder(StateDetailsActivity.this, sexs, 0);
                builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int dposition) {
                        switch (dposition) {
                            // Both circle shares open the same share screen; item 1 targets the
                            // world circle and item 0 the friend circle, and position is passed
                            // along.
                            case 0:
                                //分享到世界圈
                                ARouter.getInstance()
                                        .build("/home/sharestate")
                                        .withSerializable("dynamicBase", dynamicBase)
                                        .withInt("item", 1)
                                        .withInt("position", position)
                                        .navigation();
                                dialog.dismiss();
                                break;
                            case 1:
                                //分享到朋友圈
                                ARouter.getInstance()
                                        .build("/home/sharestate")
                                        .withSerializable("dynamicBase", dynamicBase)
                                        .withInt("item", 0)
                                        .withInt("position", position)
                                        .navigation();
                                dialog.dismiss();
                                break;
                            // Opens the user picker with all users shown and type 9, carrying the
                            // post so that the picker can send it.
                            case 2:
                                //分享给好友
                                ARouter.getInstance()
                                        .build("/main/selectuser")
                                        .withBoolean("isShowAll", true)
                                        .withInt("type", 9)
                                        .withSerializable("dynamicBase", dynamicBase)
                                        .withInt("position", position)
                                        .navigation();

                                dialog.dismiss();
                                break;
                            case 3:
                                dialog.dismiss();
                                break;


                            default:

                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {

                    }
                });
                listDialog = builder1.create();
            }
            //按图片、视频数量加载布局
            getType();


            // A forwarded post gets a grey background and a prefix "@name:" whose name opens the
            // original author's profile, followed by the original text when there is any.
            if (dynamicBase.getOriginalUser() != null) {
                tv_state_pub.setVisibility(View.VISIBLE);
                fl_state.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
                fl_state_item.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
                final SpannableString spannableString = new SpannableString("@" + dynamicBase.getOriginalUser().getUserName() + ":");
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpUtils.Jump(StateDetailsActivity.this, dynamicBase.getOriginalUser().getId() + "");

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_54d3d5));
                        ds.setUnderlineText(false);    //取消下划线
                        ds.clearShadowLayer();

                    }
                };

                // With original text, the prefix and the text are joined: setText puts in the
                // prefix and append adds the text.
                if (!android.text.TextUtils.isEmpty(dynamicBase.getOriginalContent())) {
                    SpannableString spannableString1 = new SpannableString(dynamicBase.getOriginalContent());
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (!android.text.TextUtils.isEmpty(dynamicBase.getOriginalDynamicId() + "")) {
                            }

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.color_222222));
                            ds.setUnderlineText(false);    //取消下划线
                            ds.clearShadowLayer();
                        }
                    };
                    // Styles the whole original text dark with no underline through its span.
                    spannableString1.setSpan(clickableSpan1, 0, dynamicBase.getOriginalContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span covers "@" plus the name but not the colon. Example: name "Ann"
                    // gives "@Ann:" of length 5, and the span runs from 0 to 4, covering "@Ann".
                    spannableString.setSpan(clickableSpan, 0, dynamicBase.getOriginalUser().getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_state_pub.setText(spannableString);
                    tv_state_pub.append(spannableString1);
                } else {
                    spannableString.setSpan(clickableSpan, 0, dynamicBase.getOriginalUser().getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_state_pub.setText(spannableString);
                }

            } else {
                // Without an original user the forward prefix is hidden and both backgrounds go
                // back to white.
                tv_state_pub.setVisibility(View.GONE);
                fl_state.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                fl_state_item.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            }

            //点赞  数量
            BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
            // currentBean is built once from the stored current user; later calls only refresh
            // currentId from it.
            if (currentBean == null) {
                currentId = currentUser.getId() + "";
                currentBean = new UserInfoDetail.UserBean();
                currentBean.setId(currentUser.getId());
                currentBean.setUserName(currentUser.getUserName());
                currentBean.setCountryId(currentUser.getCountryId());
                currentBean.setAvatarOssUrl(currentUser.getAvatarOssUrl());
            } else {
                currentId = currentBean.getId() + "";
            }
            // The checkbox has already toggled when onClick runs, so "checked" means the user has
            // just liked. Every result path calls updateZan, which works out the checked state
            // again from the praise list, so a like or unlike that fails puts the box back.
            icon_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (icon_like.isChecked()) {
                        if (isCompany) {
                            addCompanyPraises();
                        } else {
                            addPraises();
                        }
                    } else {
                        if (isCompany) {
                            removeCompanyPraises();

                        } else {
                            removePraises();
                        }
                    }
                }
            });
            // Location line shows only when the post has an address.
            if (android.text.TextUtils.isEmpty(dynamicBase.getAddress())) {
                tv_location.setVisibility(View.GONE);
            } else {
                tv_location.setText(dynamicBase.getAddress());
                tv_location.setVisibility(View.VISIBLE);
            }

            String content = dynamicBase.getContent();
            if (content != null && !content.isEmpty()) {
                // Renders emoticon keys in the text as images at a 0.4 scale. The voice row is
                // hidden here and shown again below if the post has a voice clip.
                SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(this, content, 0.4f, 0);
                transtext.setText(mSpannableString);
                transtext.setVisibility(View.VISIBLE);
                rl_item_voice.setVisibility(View.GONE);
            } else {
                transtext.setVisibility(View.GONE);
            }
            // 录音
            List<DynamicBase.DynamicVoice> voices = dynamicBase.getDynamicVoices();
            // Only the first voice clip is used. A new MediaPlayer is set up with its URL but not
            // prepared; playback starts only after a tap calls playRecordFile, whose prepareAsync
            // leads to onPrepared.
            if (voices != null && !voices.isEmpty()) {
                rl_item_voice.setVisibility(View.VISIBLE);
                DynamicBase.DynamicVoice voice = voices.get(0);
                try {
                    String vPath = "https://media-store.example/" + voice.getOsskey();//录音
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setVolume(0.7f, 0.7f);
                    mediaPlayer.setDataSource(vPath); //录音文件
                    // Preparing means playing: once ready, the duration is stored and playback
                    // starts right away.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            duration = mediaPlayer.getDuration();
                            mediaPlayer.start();
                        }
                    });
                    // At the end of playback the button is enabled again, the icon reset and the
                    // player rewound to the start, ready for the next tap.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            iv_item_play_voice.setEnabled(true);
                            mp.pause();
                            iv_item_play_voice.setImageResource(R.mipmap.state_voice_normal);
                            mp.seekTo(0);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The label shows the server's duration string, not the player's measured
                // duration.
                tv_voice_item_duration.setText(voice.getDuration());
                iv_item_play_voice.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // mediaPlayer is null after onPause releases it, so taps do nothing until
                        // onResume rebuilds it through getData and setData.
                        if (mediaPlayer == null) {
                            return;
                        }
                        // A tap while idle restarts playback from scratch. A tap while playing
                        // pauses and rewinds, which acts as a stop.
                        if (mediaPlayer.isPlaying() == false) {
                            iv_item_play_voice.setEnabled(false);
                            // reset returns the player to the idle state, the only state in which
                            // MediaPlayer accepts setDataSource, which playRecordFile calls again.
                            mediaPlayer.reset();
                            playRecordFile();
                            // The button stays disabled for 1000 ms so that quick repeat taps
                            // can't start another reset while the async prepare is running.
                            uiHandler.postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               iv_item_play_voice.setEnabled(true);
                                           }
                                       },
                                    1000);
                        } else {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);

                            iv_item_play_voice.setImageResource(R.mipmap.state_voice_normal);
                        }
                    }
                });
            } else {
                rl_item_voice.setVisibility(View.GONE);
            }
            //点赞 评论人物头像
            updateZanAndComment(dynamicBase);


            //图片 不同数量显示  网络
            List<DynamicBase.DynamicPic> sPhoto = dynamicBase.getDynamicPics();

            // Photos are bound into the slots that getType just prepared. flag records that
            // fl_state has content.
            if (sPhoto != null && sPhoto.size() > 0) {
                flag = true;
                fl_state.setVisibility(View.VISIBLE);

                for (int i = 0; i < sPhoto.size(); i++) {
                    RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                            .centerCrop();
                    // A single photo with no video picks a layout shape from the size hints in its
                    // key: landscape uses the small slot, portrait uses the large iv_one_big_pic
                    // when the layout provides it.
                    if (sPhoto.size() == 1 && (dynamicBase.getDynamicVideos() == null || dynamicBase.getDynamicVideos().size() == 0)) {
                        if (sPhoto.get(i).getOsskey().contains("&") && sPhoto.get(i).getOsskey().contains("width=")) {
                            // Takes the width and height out of the key. For a key ending in
                            // "width=800&height=600", str is "width=800&height=600": the 6
                            // characters of "width=" are skipped to read "800", and the 8
                            // characters of "&height=" are skipped to read "600". Non-numeric
                            // values throw NumberFormatException.
                            String str = sPhoto.get(i).getOsskey().substring(sPhoto.get(i).getOsskey().indexOf("width"));
                            int width = Integer.parseInt(str.substring(6, str.indexOf("&")));
                            int height = Integer.parseInt(str.substring(str.indexOf("&") + 8));
                            // Width greater than height counts as landscape; a square image (equal
                            // values) goes to the portrait branch.
                            if (width > height) {
                                if (iv_one_big_pic != null) {
                                    iv_one_big_pic.setVisibility(View.GONE);
                                }
                                ivs.get(0).setVisibility(View.VISIBLE);

                                Glide.with(StateDetailsActivity.this)
                                        .asBitmap()
                                        .load("https://media-store.example/" + sPhoto.get(i).getOsskey() + "?x-oss-process=image/resize,p_50")
                                        .apply(myOptions)
                                        .into(ivs.get(0));
                            } else {
                                if (iv_one_big_pic != null) {
                                    iv_one_big_pic.setVisibility(View.VISIBLE);
                                    ivs.get(0).setVisibility(View.GONE);
                                    Glide.with(StateDetailsActivity.this)
                                            .asBitmap()
                                            .load("https://media-store.example/" + sPhoto.get(i).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions)
                                            .into(iv_one_big_pic);
                                } else {
                                    ivs.get(0).setVisibility(View.VISIBLE);
                                    Glide.with(StateDetailsActivity.this)
                                            .asBitmap()
                                            .load("https://media-store.example/" + sPhoto.get(i).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions)
                                            .into(ivs.get(0));
                                }
                            }
                        } else {
                            // Keys without size hints always use the small slot; i is 0 here, so
                            // ivs.get(i) is the same slot that was just made visible.
                            if (iv_one_big_pic != null) {
                                iv_one_big_pic.setVisibility(View.GONE);
                            }
                            ivs.get(0).setVisibility(View.VISIBLE);
                            Glide.with(StateDetailsActivity.this)
                                    .asBitmap()
                                    .load("https://media-store.example/" + sPhoto.get(i).getOsskey() + "?x-oss-process=image/resize,p_50")
                                    .apply(myOptions)
                                    .into(ivs.get(i));
                        }
                    } else {
                        // With several photos, or a photo beside a video, photo i goes into slot
                        // i. getType chose a layout whose slot count equals the photo count (1 to
                        // 9 without video, 1 to 8 with video).
                        Glide.with(StateDetailsActivity.this)
                                .asBitmap()
                                .load("https://media-store.example/" + sPhoto.get(i).getOsskey() + "?x-oss-process=image/resize,p_50")
                                .apply(myOptions)
                                .into(ivs.get(i));
                    }
                }
            }
            /*AR红包*/
            if (dynamicBase.getContentType() == 4) {
                flag = true;
                fl_state.setVisibility(View.VISIBLE);
                rl_item_voice.setVisibility(View.GONE);
                relativeLayout1.setVisibility(View.VISIBLE);
                if (dynamicBase.getArRedSender() != null && !android.text.TextUtils.isEmpty(dynamicBase.getArRedSender().getUserName())) {
                    textView.setText("来自" + dynamicBase.getArRedSender().getUserName() + "的AR红包");
                } else {
                    textView.setText("AR红包");
                }
            } else if (dynamicBase.getContentType() == 6) {
                fl_state.setVisibility(View.VISIBLE);
                rl_item_voice.setVisibility(View.GONE);
                dynimic_user.setText("你不曾见过的美丽,都藏在定格的时光里");
                if (dynamic_image != null && dynamicBase.getFreezeSeries() != null) {
                    RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                            .centerCrop();
                    Glide.with(StateDetailsActivity.this)
                            .load("https://media-store.example/" + dynamicBase.getFreezeSeries().getPicOsskey())
                            .apply(myOptions)
                            .into(dynamic_image);
                }
                dynamic_text.setVisibility(View.GONE);
            } else if (relativeLayout1 != null) {
                relativeLayout1.setVisibility(View.GONE);
            }
            //视频
            final List<DynamicBase.DynamicVideo> sVideo = dynamicBase.getDynamicVideos();

            // Only the first video is set up; its view and controller come from setVideo.
            if (sVideo != null && sVideo.size() > 0) {
                flag = true;
                fl_state.setVisibility(View.VISIBLE);
                setVideo(svv_video_view, "https://media-store.example/" + sVideo.get(0).getOsskey());
            }

            // fl_state is hidden only when no photos, AR card or video set flag.
            if (!flag) {
                fl_state.setVisibility(View.GONE);
            }
            friend_avatar.setFocusable(true);
            friend_avatar.requestFocus();

        }

    }

    /**
     * Redraws the comment list from bean. The first call creates the layout manager and adapter;
     * later calls pass the list to the existing adapter and refresh it. Tapping another user's
     * comment starts a reply, and tapping one's own offers a single delete item.
     */
    public void updateComment(DynamicBase bean) {
        comments = bean.getDynamicComments();
        // An empty list hides the comment area but keeps the adapter, so a later call with
        // comments reuses it.
        if (comments == null || comments.isEmpty()) {
            rcv_state_item.setVisibility(View.GONE);

        } else {
            rcv_state_item.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                manager = new CustomLinearLayoutManager(this);
                rcv_state_item.setLayoutManager(manager);
                commentAdapter = new CommentAdapter(this, 1);
                commentAdapter.addDatas(comments);
                rcv_state_item.setAdapter(commentAdapter);
                commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A comment by someone else starts a reply: keyboard shown, replyBean set,
                        // and the hint naming who is being replied to.
                        if (!currentId.equals(comments.get(position).getUser().getId() + "")) {
                            showInputMethod(bottom_comment_edit);
                            replyBean = comments.get(position).getUser();
                            bottom_comment_edit.setHint("回复:" + replyBean.getUserName());
                            bottom_comment_edit.requestFocus();
                        } else {
                            // The one-item delete dialog is built on first use and reused for
                            // later taps.
                            if (deleteCommentListDialog == null) {
                                List<String> list = new ArrayList<String>();
                                list.add("删除");
                                ListDialog.Builder builder1 = new ListDialog.Builder(StateDetailsActivity.this, list, 0);
                                builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                                    @Override
                                    public void onItemClick(Dialog dialog, View view, int dposition) {
                                        switch (dposition) {
                                            case 0:
                                                deleteCommentListDialog.cancel();
                                                deleteComment(comments.get(position));
                                                break;
                                            default:

                                                break;
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(Dialog dialog, View view, int position) {

                                    }
                                });
                                deleteCommentListDialog = builder1.create();
                            }
                            deleteCommentListDialog.show();
                        }

                    }
                });
            } else {
                commentAdapter.addDatas(comments);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the base loading dialog, then deletes through the company or personal endpoint; each
     * handler closes the dialog.
     */
    private void deleteComment(DynamicBase.DynamicComment dynamicComment) {
        showDialog();
        if (isCompany) {
            removeCompanyCommont(dynamicComment);
        } else {
            removeCommont(dynamicComment);
        }

    }

    //更新点赞
    public void updateZan(DynamicBase bean) {
        List<DynamicBase.DynamicPraise> praises = bean.getDynamicPraises();
        //更新 点赞  显示
        if (praises == null || praises.isEmpty()) {
            tv_zan_num.setVisibility(View.GONE);
            zan_people_rv.setVisibility(View.GONE);
            icon_like.setChecked(false);
        } else {
            List<DynamicBase.DynamicPraise> newPraises = new ArrayList<DynamicBase.DynamicPraise>();
            // The count prefers the server's praiseNum and falls back to the list size when that
            // is 0. Example: 3 praises with praiseNum 0 shows "3人点赞", and praiseNum 12 shows
            // "12人点赞" whatever the list size.
            if (bean.getPraiseNum() == 0) {
                tv_zan_num.setText(praises.size() + "人点赞");
            } else {
                tv_zan_num.setText(bean.getPraiseNum() + "人点赞");
            }
            tv_zan_num.setVisibility(View.VISIBLE);
            zan_people_rv.setVisibility(View.VISIBLE);
            zan_people_rv.setHasFixedSize(true);
            // One row of avatars scrolling sideways.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            zan_people_rv.setLayoutManager(layoutManager);
            // The box is unchecked first and then checked only if the current user's id appears
            // among the likers, so the state always follows the list.
            icon_like.setChecked(false);
            for (DynamicBase.DynamicPraise praise : praises) {
                // Only the first six likers get avatars; the loop still checks every praise for
                // the current user.
                if (newPraises.size() < 6) {
                    newPraises.add(praise);
                }
                if (currentId.equals("" + praise.getUser().getId())) {
                    icon_like.setChecked(true);
                }
            }
            // The adapter is created once with the first list; later calls clear it and add the
            // new slice.
            if (zan_people_adapter == null) {
                zan_people_adapter = new RecyclerAdapter<DynamicBase.DynamicPraise>(R.layout.zan_people_item, newPraises) {
                    @Override
                    protected void onBindData(RecyclerViewHolder viewHolder, int position, DynamicBase.DynamicPraise item) {
                        ImageView zan_head_img = viewHolder.findViewById(R.id.zan_head_img);
                        RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle);
                        myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(StateDetailsActivity.this));
                        Glide.with(StateDetailsActivity.this)
                                .load("https://media-store.example/" + item.getUser().getAvatarOssUrl())
                                .apply(myOptions)
                                .into(zan_head_img);
                        // Any avatar opens the full liker list for this post, flagged as a company
                        // post only when the list code is 5.
                        zan_head_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (stateType == 5) {
                                    ARouter.getInstance().build("/main/statezan")
                                            .withBoolean("isCompany", true)
                                            .withString("dynamicId", bean.getId())
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/main/statezan")
                                            .withBoolean("isCompany", false)
                                            .withString("dynamicId", bean.getId())
                                            .navigation();
                                }
                            }
                        });
                    }
                };
                zan_people_rv.setAdapter(zan_people_adapter);
            } else {
                zan_people_adapter.clear();
                zan_people_adapter.addItems(newPraises);
            }
        }
    }

    /**
     * 发表评论
     */
    private void SendComment() {
        // The keyboard is hidden even when nothing is sent.
        hideSoftKeyboard();
        // Blank or whitespace-only text sends nothing. The text is trimmed before sending, so
        // leading and trailing spaces are dropped.
        if (!android.text.TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
            if (isCompany) {
                // The reply target's id goes as a string; an empty string makes putComment leave
                // replyUser out.
                putCompanyComment(bottom_comment_edit.getText().toString().trim(), replyBean == null ? "" : replyBean.getId() + "");
            } else {
                putComment(bottom_comment_edit.getText().toString().trim(), replyBean == null ? "" : replyBean.getId() + "");
            }
            // The box is reset right away, before the server answers, so text that fails to send
            // is not kept.
            replyBean = null;
            bottom_comment_edit.setText("");
            bottom_comment_edit.setHint("说点什么呢：）");
        }
    }

    //更新点赞和评论
    public void updateZanAndComment(DynamicBase bean) {
        List<DynamicBase.DynamicPraise> praises = bean.getDynamicPraises();
        //更新 点赞  显示
        if (praises == null || praises.isEmpty()) {
            tv_zan_num.setVisibility(View.GONE);
            zan_people_rv.setVisibility(View.GONE);
            icon_like.setChecked(false);
        } else {
            List<DynamicBase.DynamicPraise> newPraises = new ArrayList<DynamicBase.DynamicPraise>();
            if (bean.getPraiseNum() == 0) {
                tv_zan_num.setText(praises.size() + "人点赞");
            } else {
                tv_zan_num.setText(bean.getPraiseNum() + "人点赞");
            }
            tv_zan_num.setVisibility(View.VISIBLE);
            zan_people_rv.setVisibility(View.VISIBLE);
            zan_people_rv.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            zan_people_rv.setLayoutManager(layoutManager);
            icon_like.setChecked(false);
            for (DynamicBase.DynamicPraise praise : praises) {
                if (newPraises.size() < 6) {
                    newPraises.add(praise);
                }
                if (currentId.equals("" + praise.getUser().getId())) {
                    icon_like.setChecked(true);
                }
            }
            if (zan_people_adapter == null) {
                zan_people_adapter = new RecyclerAdapter<DynamicBase.DynamicPraise>(R.layout.zan_people_item, newPraises) {
                    @Override
                    protected void onBindData(RecyclerViewHolder viewHolder, int position, DynamicBase.DynamicPraise item) {
                        ImageView zan_head_img = viewHolder.findViewById(R.id.zan_head_img);
                        RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle);
                        myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(StateDetailsActivity.this));
                        Glide.with(StateDetailsActivity.this)
                                .load("https://media-store.example/" + item.getUser().getAvatarOssUrl())
                                .apply(myOptions)
                                .into(zan_head_img);
                        zan_head_img.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (stateType == 5) {
                                    ARouter.getInstance().build("/main/statezan")
                                            .withBoolean("isCompany", true)
                                            .withString("dynamicId", bean.getId())
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/main/statezan")
                                            .withBoolean("isCompany", false)
                                            .withString("dynamicId", bean.getId())
                                            .navigation();
                                }
                            }
                        });
                    }
                };
                zan_people_rv.setAdapter(zan_people_adapter);
            } else {
                zan_people_adapter.clear();
                zan_people_adapter.addItems(newPraises);
            }
        }

        // A missing or empty comment list becomes a new ArrayList held in comments, without an
        // adapter. initAdapter creates the adapter when the first comment is posted.
        comments = bean.getDynamicComments();
        if (comments == null || comments.isEmpty()) {
            comments = new ArrayList<>();
            rcv_state_item.setVisibility(View.GONE);
        } else {
            rcv_state_item.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                manager = new CustomLinearLayoutManager(this);
                rcv_state_item.setLayoutManager(manager);
                commentAdapter = new CommentAdapter(this, 1);
                commentAdapter.addDatas(comments);
                commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // index is written on every tap, so the reused delete dialog below deletes
                        // the comment tapped most recently.
                        index = position;
                        if (!currentId.equals(comments.get(position).getUser().getId() + "")) {
                            showInputMethod(bottom_comment_edit);
                            replyBean = comments.get(position).getUser();
                            bottom_comment_edit.setHint("回复:" + replyBean.getUserName());
                            bottom_comment_edit.requestFocus();
                        } else {
                            if (deleteCommentListDialog == null) {
                                List<String> list = new ArrayList<String>();
                                list.add("删除");
                                ListDialog.Builder builder1 = new ListDialog.Builder(StateDetailsActivity.this, list, 0);
                                builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                                    @Override
                                    public void onItemClick(Dialog dialog, View view, int dposition) {
                                        switch (dposition) {
                                            case 0:
                                                deleteCommentListDialog.cancel();
                                                // Reads index rather than the position captured when
                                                // the dialog was built, which is why the reused
                                                // dialog stays correct.
                                                deleteComment(comments.get(index));
                                                break;
                                            default:

                                                break;
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(Dialog dialog, View view, int position) {

                                    }
                                });
                                deleteCommentListDialog = builder1.create();
                            }
                            deleteCommentListDialog.show();
                        }
                    }
                });
                rcv_state_item.setAdapter(commentAdapter);
            } else {
                commentAdapter.addDatas(comments);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps in the media layout that fits the post's mix of photos and video and collects its
     * image slots into ivs. Without video: no photos gives the AR or freeze card, and 1 to 9
     * photos give a grid with that many slots. With video: the video layout with 0 to 8 photo
     * slots beside it.
     */
    public void getType() {
        if (view != null) {
            // Removes the previous layout so reloads on each onResume don't add a second copy.
            fl_state.removeView(view);
        }
        List<DynamicBase.DynamicVideo> sVideo = dynamicBase.getDynamicVideos();
        List<DynamicBase.DynamicPic> sPhoto = dynamicBase.getDynamicPics();
        if (sVideo == null || sVideo.size() == 0) {
            String content = dynamicBase.getContent();
            if (sPhoto == null || sPhoto.isEmpty()) {
                // No photos and no video gives ar_state_item, whose card stays hidden until
                // setData shows it for AR posts. Tapping the card posts an ArLocationEvent with
                // the post's AR latitude and longitude as strings.
                view = layoutInflater.inflate(R.layout.ar_state_item, fl_state, false);
                dynimic_user = view.findViewById(R.id.dynimic_user);
                dynamic_text = view.findViewById(R.id.dynamic_text);
                dynamic_image = view.findViewById(R.id.dynamic_image);
                relativeLayout1 = view.findViewById(R.id.relativilayout1);
                relativeLayout1.setVisibility(View.GONE);
                fl_state.addView(view);
                relativeLayout1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        EventBus.getDefault().post(new ArLocationEvent(dynamicBase.getArRedLatitude() + "", dynamicBase.getArRedLongitude() + ""));

                    }
                });
            } else if (sPhoto.size() == 1) {
                // The single-photo layout has a small slot and a large portrait slot; only the
                // small one goes into ivs, and the large one is kept in iv_one_big_pic for
                // setData.
                view = layoutInflater.inflate(R.layout.state_itme_image_1, fl_state, false);
                ImageView iv_one_pic = view.findViewById(R.id.iv_one_pic);
                iv_one_big_pic = view.findViewById(R.id.iv_one_big_pic);
                ivs.clear();
                ivs.add(iv_one_pic);
                fl_state.addView(view);

            } else if (sPhoto.size() == 2) {
                view = layoutInflater.inflate(R.layout.state_itme_image_2, fl_state, false);
                ImageView iv_two_pic1 = view.findViewById(R.id.iv_two_pic1);
                ImageView iv_two_pic2 = view.findViewById(R.id.iv_two_pic2);
                ivs.clear();
                ivs.add(iv_two_pic1);
                ivs.add(iv_two_pic2);
                fl_state.addView(view);
            } else if (sPhoto.size() == 3) {
                view = layoutInflater.inflate(R.layout.state_itme_image_3, fl_state, false);
                ImageView iv_three_pic1 = view.findViewById(R.id.iv_three_pic1);
                ImageView iv_three_pic2 = view.findViewById(R.id.iv_three_pic2);
                ImageView iv_three_pic3 = view.findViewById(R.id.iv_three_pic3);
                ivs.clear();
                ivs.add(iv_three_pic1);
                ivs.add(iv_three_pic2);
                ivs.add(iv_three_pic3);
                fl_state.addView(view);
            } else if (sPhoto.size() == 4) {
                view = layoutInflater.inflate(R.layout.state_itme_image_4, fl_state, false);
                ImageView iv_four_pic1 = view.findViewById(R.id.iv_four_pic1);
                ImageView iv_four_pic2 = view.findViewById(R.id.iv_four_pic2);
                ImageView iv_four_pic3 = view.findViewById(R.id.iv_four_pic3);
                ImageView iv_four_pic4 = view.findViewById(R.id.iv_four_pic4);
                ivs.clear();
                ivs.add(iv_four_pic1);
                ivs.add(iv_four_pic2);
                ivs.add(iv_four_pic3);
                ivs.add(iv_four_pic4);
                fl_state.addView(view);
            } else if (sPhoto.size() == 5) {
                view = layoutInflater.inflate(R.layout.state_itme_image_5, fl_state, false);
                ImageView iv_five_pic1 = view.findViewById(R.id.iv_five_pic1);
                ImageView iv_five_pic2 = view.findViewById(R.id.iv_five_pic2);
                ImageView iv_five_pic3 = view.findViewById(R.id.iv_five_pic3);
                ImageView iv_five_pic4 = view.findViewById(R.id.iv_five_pic4);
                ImageView iv_five_pic5 = view.findViewById(R.id.iv_five_pic5);
                ivs.clear();
                ivs.add(iv_five_pic1);
                ivs.add(iv_five_pic2);
                ivs.add(iv_five_pic3);
                ivs.add(iv_five_pic4);
                ivs.add(iv_five_pic5);
                fl_state.addView(view);
            } else if (sPhoto.size() == 6) {
                view = layoutInflater.inflate(R.layout.state_itme_image_6, fl_state, false);
                ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
                ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                ivs.clear();
                ivs.add(iv_six_pic1);
                ivs.add(iv_six_pic2);
                ivs.add(iv_six_pic3);
                ivs.add(iv_six_pic4);
                ivs.add(iv_six_pic5);
                ivs.add(iv_six_pic6);
                fl_state.addView(view);
            } else if (sPhoto.size() == 7) {
                // Layouts for 7 to 9 photos reuse the iv_six_pic ids, adding ids up to the photo
                // count.
                view = layoutInflater.inflate(R.layout.state_itme_image_7, fl_state, false);
                ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
                ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                ivs.clear();
                ivs.add(iv_six_pic1);
                ivs.add(iv_six_pic2);
                ivs.add(iv_six_pic3);
                ivs.add(iv_six_pic4);
                ivs.add(iv_six_pic5);
                ivs.add(iv_six_pic6);
                ivs.add(iv_six_pic7);
                fl_state.addView(view);
            } else if (sPhoto.size() == 8) {
                view = layoutInflater.inflate(R.layout.state_itme_image_8, fl_state, false);
                ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
                ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
                ivs.clear();
                ivs.add(iv_six_pic1);
                ivs.add(iv_six_pic2);
                ivs.add(iv_six_pic3);
                ivs.add(iv_six_pic4);
                ivs.add(iv_six_pic5);
                ivs.add(iv_six_pic6);
                ivs.add(iv_six_pic7);
                ivs.add(iv_six_pic8);
                fl_state.addView(view);

            } else if (sPhoto.size() == 9) {
                view = layoutInflater.inflate(R.layout.state_itme_image_9, fl_state, false);
                ImageView iv_six_pic1 = view.findViewById(R.id.iv_six_pic1);
                ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
                ImageView iv_six_pic9 = view.findViewById(R.id.iv_six_pic9);
                ivs.clear();
                ivs.add(iv_six_pic1);
                ivs.add(iv_six_pic2);
                ivs.add(iv_six_pic3);
                ivs.add(iv_six_pic4);
                ivs.add(iv_six_pic5);
                ivs.add(iv_six_pic6);
                ivs.add(iv_six_pic7);
                ivs.add(iv_six_pic8);
                ivs.add(iv_six_pic9);
                fl_state.addView(view);
            }
            // Tapping slot i opens the photo pager at index i.
            if (ivs != null && ivs.size() > 0) {
                for (int i = 0; i < ivs.size(); i++) {
                    final int index = i;
                    ivs.get(i).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            ARouter.getInstance().build("/home/stateviewpager").withSerializable("dynamicBases", dynamicBase).withInt("index", index).navigation();

                        }
                    });
                }
                // The large portrait slot always opens the pager at index 0, the only photo.
                if (iv_one_big_pic != null) {
                    iv_one_big_pic.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            ARouter.getInstance()
                                    .build("/home/stateviewpager")
                                    .withSerializable("dynamicBases", dynamicBase)
                                    .withInt("index", 0)
                                    .navigation();
                        }
                    });
                }
            }
        } else {
            // With video the media area is always visible.
            fl_state.setVisibility(View.VISIBLE);
            if (sVideo != null && !sVideo.isEmpty()) {
                // A video with no photos, whether the list is empty or null, gets the plain video
                // layout and adds no slots.
                if (sPhoto != null && sPhoto.size() == 0) {
                    view = layoutInflater.inflate(R.layout.state_itme_video, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    fl_state.addView(view);
                }
                if (sPhoto == null) {
                    view = layoutInflater.inflate(R.layout.state_itme_video, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    fl_state.addView(view);

                }
                // With photos beside a video, the layout's photo ids start at 2 because position 1
                // is the video. Example: 3 photos inflate state_itme_voice_4 and collect
                // iv_four_pic2 to iv_four_pic4.
                if (sPhoto != null && sPhoto.size() == 1) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_2, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_two_pic2 = view.findViewById(R.id.iv_two_pic2);
                    ivs.clear();
                    ivs.add(iv_two_pic2);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 2) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_3, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_three_pic2 = view.findViewById(R.id.iv_three_pic2);
                    ImageView iv_three_pic3 = view.findViewById(R.id.iv_three_pic3);
                    ivs.clear();
                    ivs.add(iv_three_pic2);
                    ivs.add(iv_three_pic3);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 3) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_4, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_four_pic2 = view.findViewById(R.id.iv_four_pic2);
                    ImageView iv_four_pic3 = view.findViewById(R.id.iv_four_pic3);
                    ImageView iv_four_pic4 = view.findViewById(R.id.iv_four_pic4);
                    ivs.clear();
                    ivs.add(iv_four_pic2);
                    ivs.add(iv_four_pic3);
                    ivs.add(iv_four_pic4);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 4) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_5, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_five_pic2 = view.findViewById(R.id.iv_five_pic2);
                    ImageView iv_five_pic3 = view.findViewById(R.id.iv_five_pic3);
                    ImageView iv_five_pic4 = view.findViewById(R.id.iv_five_pic4);
                    ImageView iv_five_pic5 = view.findViewById(R.id.iv_five_pic5);
                    ivs.clear();
                    ivs.add(iv_five_pic2);
                    ivs.add(iv_five_pic3);
                    ivs.add(iv_five_pic4);
                    ivs.add(iv_five_pic5);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 5) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_6, fl_state, false);
                    fl_item_videoview = view.findViewById(R.id.fl_item_videoview);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                    ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                    ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                    ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                    ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                    ivs.clear();
                    ivs.add(iv_six_pic2);
                    ivs.add(iv_six_pic3);
                    ivs.add(iv_six_pic4);
                    ivs.add(iv_six_pic5);
                    ivs.add(iv_six_pic6);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 6) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_7, fl_state, false);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                    ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                    ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                    ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                    ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                    ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                    ivs.clear();
                    ivs.add(iv_six_pic2);
                    ivs.add(iv_six_pic3);
                    ivs.add(iv_six_pic4);
                    ivs.add(iv_six_pic5);
                    ivs.add(iv_six_pic6);
                    ivs.add(iv_six_pic7);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 7) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_8, fl_state, false);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                    ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                    ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                    ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                    ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                    ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                    ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
                    ivs.clear();
                    ivs.add(iv_six_pic2);
                    ivs.add(iv_six_pic3);
                    ivs.add(iv_six_pic4);
                    ivs.add(iv_six_pic5);
                    ivs.add(iv_six_pic6);
                    ivs.add(iv_six_pic7);
                    ivs.add(iv_six_pic8);
                    fl_state.addView(view);
                }
                if (sPhoto != null && sPhoto.size() == 8) {
                    view = layoutInflater.inflate(R.layout.state_itme_voice_9, fl_state, false);
                    svv_video_view = view.findViewById(R.id.svv_video_view);
                    ImageView iv_six_pic2 = view.findViewById(R.id.iv_six_pic2);
                    ImageView iv_six_pic3 = view.findViewById(R.id.iv_six_pic3);
                    ImageView iv_six_pic4 = view.findViewById(R.id.iv_six_pic4);
                    ImageView iv_six_pic5 = view.findViewById(R.id.iv_six_pic5);
                    ImageView iv_six_pic6 = view.findViewById(R.id.iv_six_pic6);
                    ImageView iv_six_pic7 = view.findViewById(R.id.iv_six_pic7);
                    ImageView iv_six_pic8 = view.findViewById(R.id.iv_six_pic8);
                    ImageView iv_six_pic9 = view.findViewById(R.id.iv_six_pic9);
                    ivs.clear();
                    ivs.add(iv_six_pic2);
                    ivs.add(iv_six_pic3);
                    ivs.add(iv_six_pic4);
                    ivs.add(iv_six_pic5);
                    ivs.add(iv_six_pic6);
                    ivs.add(iv_six_pic7);
                    ivs.add(iv_six_pic8);
                    ivs.add(iv_six_pic9);
                    fl_state.addView(view);
                }


            }
            // The pager shows the video first, so slot i opens index i + 1. Example: the second
            // photo slot (i = 1) opens index 2.
            if (ivs != null && ivs.size() > 0) {
                for (int i = 0; i < ivs.size(); i++) {
                    // 视频占第一页，图片从第二页开始
                    final int index = i + 1;
                    ivs.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/home/stateviewpager")
                                    .withSerializable("dynamicBases", dynamicBase)
                                    .withInt("index", index)
                                    .navigation();

                        }
                    });
                }
                if (iv_one_big_pic != null) {
                    iv_one_big_pic.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            ARouter.getInstance().build("/home/stateviewpager").withSerializable("dynamicBases", dynamicBase).withInt("index", 0).navigation();
                        }
                    });
                }
            }
        }
    }

    //设置视频
    private void setVideo(NiceVideoPlayer videoView, String url) {
        //播放控制器
        TxVideoPlayerController controller1 = new TxVideoPlayerController(this, dynamicBase);
        // Configures svv_video_view, the player view found by getType, with a controller for the
        // first video: blank title, the server's duration and the cover image. It then releases
        // the player from NiceVideoPlayerManager if the manager still holds this view as its
        // current player.
        controller1.setTitle(" ");
        controller1.setLenght(dynamicBase.getDynamicVideos().get(0).getDuration());
        RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                .centerCrop();
        // A video with no photos sizes itself from the cover key's size hints. With photos, or
        // without hints, the height is fixed at the 200 value.
        if (dynamicBase.getDynamicPics() == null || dynamicBase.getDynamicPics().size() == 0) {
            if (dynamicBase.getDynamicVideos().get(0).getPicOsskey().contains("&") && dynamicBase.getDynamicVideos().get(0).getPicOsskey().contains("width=")) {
                // Same width and height parsing as for single photos. Example: a cover key ending
                // in "width=720&height=1280" gives 720 and 1280, so the portrait height value 445
                // is used.
                String str = dynamicBase.getDynamicVideos().get(0).getPicOsskey().substring(dynamicBase.getDynamicVideos().get(0).getPicOsskey().indexOf("width"));
                int width = Integer.parseInt(str.substring(6, str.indexOf("&")));
                int height = Integer.parseInt(str.substring(str.indexOf("&") + 8));
                RelativeLayout.LayoutParams layoutParams = null;
                // Landscape covers get the 200 value and all others the 445 value, both converted
                // through PxtoDip.qx2dip; the same params size both the cover image and the
                // player.
                if (width > height) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this, 200));
                    controller1.imageView().setLayoutParams(layoutParams);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this, 445));
                    controller1.imageView().setLayoutParams(layoutParams);
                }
                Glide.with(StateDetailsActivity.this)
                        .asBitmap()
                        .load("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                        .apply(myOptions)
                        .into(controller1.imageView());
                svv_video_view.setLayoutParams(layoutParams);
                svv_video_view.setPlayerType(10);
                svv_video_view.setUp("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), null);
                svv_video_view.setController(controller1);
                if (svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            } else {
                Glide.with(StateDetailsActivity.this)
                        .asBitmap()
                        .load("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                        .apply(myOptions)
                        .into(controller1.imageView());
                // Reuses the player's existing params, which must be RelativeLayout.LayoutParams
                // (that is, the parent in the layout must be a RelativeLayout) for the cast to
                // succeed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svv_video_view.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = PxtoDip.qx2dip(this, 200);
                svv_video_view.setLayoutParams(params);
                svv_video_view.setPlayerType(10);
                svv_video_view.setUp("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), null);
                svv_video_view.setController(controller1);
                if (svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        } else {
            Glide.with(StateDetailsActivity.this)
                    .asBitmap()
                    .load("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                    .apply(myOptions)
                    .into(controller1.imageView());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svv_video_view.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = PxtoDip.qx2dip(this, 200);
            svv_video_view.setLayoutParams(params);
            svv_video_view.setPlayerType(10);
            svv_video_view.setUp("https://media-store.example/" + dynamicBase.getDynamicVideos().get(0).getOsskey(), null);
            svv_video_view.setController(controller1);
            if (svv_video_view == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        }
    }

    //初始化 沉浸 样式
    @Override
    public boolean isTranslucent() {
        // Tells the base activity to use its translucent status bar style.
        return true;
    }

    /**
     * ************  表情 操作***********************************************************************************************************
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // start and count from onTextChanged mark the span just typed or pasted, so
        // afterTextChanged converts only that part into emoticon images.
        private int start;
        private int count;

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            this.start = start;
            this.count = count;
            // Send is enabled only when the trimmed text is not empty.
            if (TextUtils.isEmpty(bottom_comment_edit.getText().toString().trim())) {
                bottom_comment_send_tv.setEnabled(false);
            } else {
                bottom_comment_send_tv.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Turns emoticon keys in the changed range into images inside the Editable itself.
            MoonUtil.replaceEmoticons(StateDetailsActivity.this, arg0, start, count);

            int editEnd = bottom_comment_edit.getSelectionEnd();
            // The watcher is detached while it deletes characters, because each delete would
            // otherwise call afterTextChanged again; it is attached again once the text is short
            // enough.
            bottom_comment_edit.removeTextChangedListener(this);
            // Deletes one character before the cursor at a time until StringUtil.counterChars
            // reports 5000 or fewer, or the cursor reaches 0. Example: a paste that brings the
            // count to 5003 with the cursor at the end removes the three characters before it,
            // when each counts as one.
            while (StringUtil.counterChars(arg0.toString()) > 5000 && editEnd > 0) {
                arg0.delete(editEnd - 1, editEnd);
                editEnd--;
            }
            // Puts the cursor back where the deletions stopped.
            bottom_comment_edit.setSelection(editEnd);
            bottom_comment_edit.addTextChangedListener(this);
        }
    };

    /**
     * 得到屏幕高度
     *
     * @return 屏幕高度
     */
    private int getScreenHeight() {
        // Height of the default display in pixels, from its DisplayMetrics.
        WindowManager wm = (WindowManager) getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        return height;

    }

    /**
     * 表情、文本切换
     */
    private void toggleEmojiLayout() {
        // A hidden (or absent) picker is shown and the icon changes to the keyboard. Otherwise the
        // keyboard returns, and showInputMethod hides the picker.
        if (bottom_comment_picker_view == null || bottom_comment_picker_view.getVisibility() == View.GONE) {
            showEmojiLayout();
            bottom_comment_iv.setImageResource(R.drawable.ease_chatting_setmode_keyboard_btn_normal);
        } else {
            showInputMethod(bottom_comment_edit);
            bottom_comment_iv.setImageResource(R.mipmap.expression);
        }
    }

    /**
     * Set to true by setData when photos, the AR card or a video are bound, and read at the end of
     * setData to decide whether fl_state stays visible.
     */
    private boolean flag = false;

    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        uiHandler.removeCallbacks(showEmojiRunnable); // 防止隐藏表情时又弹出表情
        // Null-checked because onTouch and showInputMethod can call this before the picker was
        // ever shown.
        if (bottom_comment_picker_view != null) {
            bottom_comment_picker_view.setVisibility(View.GONE);
        }
        // Keeps the picker state flag in step with the view's visibility.
        emojilayot_ishow = false;
    }

    private void showEmojiLayout() {
        // The keyboard goes down first so the two don't overlap. Focus stays in the text box so
        // that selected emoticons land there.
        hideInputMethod();
        bottom_comment_edit.requestFocus();
        // The picker is made visible now and again after 100 ms, in case hiding the keyboard
        // changes the layout. hideEmojiLayout cancels the delayed show.
        uiHandler.postDelayed(showEmojiRunnable, 100);
        bottom_comment_picker_view.setVisibility(View.VISIBLE);
        // Passes this activity as the listener, which makes onEmojiSelected receive the picked
        // keys.
        bottom_comment_picker_view.show(this);
        emojilayot_ishow = true;
    }

    @SuppressLint("WrongConstant")
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            // Delayed re-show posted by showEmojiLayout; it runs only if hideEmojiLayout has not
            // removed it first.
            bottom_comment_picker_view.setVisibility(View.VISIBLE);
        }
    };

    private void hideInputMethod() {
        // Marks the keyboard as hidden so the next showInputMethod moves the cursor to the end.
        isKeyboardShowed = false;
        // Drops any queued keyboard show so it can't reopen the keyboard after this hide.
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides using the text box's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(bottom_comment_edit.getWindowToken(), 0);
    }

    private void showInputMethod(EditText editTextMessage) {
        // The picker is hidden before the keyboard opens so that only one is on screen.
        hideEmojiLayout();
        editTextMessage.requestFocus();
        // Only on a change from hidden to shown is the cursor moved after the existing text.
        // Example: after typing "hi" and opening the picker, coming back sets the selection to 2.
        if (!isKeyboardShowed) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Opens the keyboard on the comment box; hideInputMethod cancels it if it is still
            // queued.
            showInputMethod(bottom_comment_edit);
        }
    };

    private void ShowBottomComment(boolean isShow) {
        if (isShow) {
            // Clearing the current animation first lets a new one start cleanly when the bar is
            // toggled quickly.
            bottom_comment_root_lin.clearAnimation();
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_dicuss_in_anim);
            bottom_comment_root_lin.startAnimation(inAnimation);
            // Visibility is set right after the animation starts, so the bar is laid out for the
            // slide-in at once.
            bottom_comment_root_lin.setVisibility(View.VISIBLE);
        } else {
            bottom_comment_root_lin.clearAnimation();
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_dicuss_out_anim);
            bottom_comment_root_lin.startAnimation(outAnimation);
            bottom_comment_root_lin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = bottom_comment_edit.getText();
        // The picker's delete key sends a backspace key event, so the EditText deletes the way it
        // does for a real key press.
        if (key.equals("/DEL")) {
            bottom_comment_edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Without a selection the EditText can report -1, so both ends are clamped to 0 and
            // the key is inserted at the start. Example: start and end of -1 give replace(0, 0,
            // key).
            int start = bottom_comment_edit.getSelectionStart();
            int end = bottom_comment_edit.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            // The replace fires the text watcher, which turns the inserted key into an emoticon
            // image and enforces the length limit.
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    /**
     * Called right after reset in the voice button handler: the icon changes to pressed, the data
     * source is set again from the first voice key and an async prepare starts. onPrepared, set in
     * setData, then starts playback.
     */
    public void playRecordFile() {
        if (mediaPlayer != null) {
            try {
                iv_item_play_voice.setImageResource(R.mipmap.state_voice_press);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource("https://media-store.example/" + dynamicBase.getDynamicVoices().get(0).getOsskey());//录音
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // If the data source can't be set, the icon goes back to normal and a retry toast
                // is shown.
                iv_item_play_voice.setImageResource(R.mipmap.state_voice_normal);
                Utils.showToast(this, "播放失败,请重试", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is paused, not released, when the screen goes to the background.
        if (svv_video_view != null) {
            svv_video_view.pause();
        }
        // The voice player is released only when it is playing; an idle or paused player is kept.
        // After release the field is null, so the voice button does nothing until onResume loads
        // the post again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            //暂停--录音
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final release of whatever voice player is still held.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Deletes a comment on a company post. On a true result it is removed from comments and
     * commentNum drops by one. In every parsed case the list is written back to dynamicBase,
     * redrawn, and a company refresh event posted when the screen came from list code 5 with a row
     * position.
     */
    private void removeCompanyCommont(final DynamicBase.DynamicComment dynamicComment) {
        NetApi.removeCompanyCommont(dynamicComment.getId() + "")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   dismissDialog();
                                   LogUtil.i("StateDetail", "删除评论" + s);
                                   try {
                                       JSONObject json = new JSONObject(s);
                                       if (json.getBoolean("result")) {
                                           // Tries to remove the exact object that was tapped.
                                           // indexOf and remove use the comment's equals.
                                           index = comments.indexOf(dynamicComment);
                                           comments.remove(dynamicComment);
                                           dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                           Utils.showToast(StateDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(StateDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                       }
                                       // Runs after a false result too, so the redraw and event
                                       // reflect the unchanged list.
                                       dynamicBase.setDynamicComments(comments);
                                       updateComment(dynamicBase);
                                       if(position != -1 && stateType == 5){  //公司
                                           EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                                       }
                                       // Resets the tapped position so the next tap sets a new
                                       // one.
                                       index = -1;
                                       selectBean = null;
                                   } catch (JSONException e) {
                                       // A malformed reply only redraws the list and leaves index
                                       // as it was.
                                       updateComment(dynamicBase);
                                       e.printStackTrace();
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Network failure closes the dialog, shows the failure toast,
                                // redraws and resets the tap state.
                                dismissDialog();
                                Utils.showToast(StateDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                updateComment(dynamicBase);
                                throwable.printStackTrace();
                                index = -1;
                                selectBean = null;
                            }
                        });
    }

    /**
     * Deletes a comment on a personal post. The flow is the same as removeCompanyCommont, but the
     * refresh event depends on stateType.
     */
    private void removeCommont(final DynamicBase.DynamicComment dynamicComment) {
        NetApi.removeCommont(dynamicComment.getId() + "")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   dismissDialog();
                                   LogUtil.i("StateDetail", "删除评论" + s);
                                   try {
                                       JSONObject json = new JSONObject(s);
                                       if (json.getBoolean("result")) {
                                           index = comments.indexOf(dynamicComment);
                                           comments.remove(dynamicComment);
                                           dynamicBase.setCommentNum(dynamicBase.getCommentNum() - 1);
                                           Utils.showToast(StateDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(StateDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                       }
                                       dynamicBase.setDynamicComments(comments);
                                       updateComment(dynamicBase);
                                       // List codes map to events: 1 RefreshFriendEvent, 2
                                       // RefreshWordEvent, 3 RefreshMyFriendEvent, 4
                                       // RefreshMyWorldEvent. Any other code, including 5, posts
                                       // nothing.
                                       if (position != -1) {
                                           if (stateType == 1) {
                                               EventBus.getDefault().post(new RefreshFriendEvent(position, dynamicBase));
                                           } else if (stateType == 2) {
                                               EventBus.getDefault().post(new RefreshWordEvent(position, dynamicBase));
                                           } else if (stateType == 3) {
                                               EventBus.getDefault().post(new RefreshMyFriendEvent(position, dynamicBase));
                                           } else if (stateType == 4) {
                                               EventBus.getDefault().post(new RefreshMyWorldEvent(position, dynamicBase));
                                           }
                                       }
                                       index = -1;
                                       selectBean = null;
                                   } catch (JSONException e) {
                                       // A malformed reply shows the failure toast and redraws.
                                       Utils.showToast(StateDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                       updateComment(dynamicBase);
                                       e.printStackTrace();
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network failure redraws and resets the tap state without a
                                // toast.
                                dismissDialog();
                                updateComment(dynamicBase);
                                throwable.printStackTrace();
                                index = -1;
                                selectBean = null;
                            }
                        });
    }

    /**
     * Likes a company post. On success the praise from the reply is added to the post's list
     * (which is created if missing), praiseNum goes up by one, updateZan redraws, and a company
     * refresh event is posted for list code 5. On failure updateZan resets the box from the
     * unchanged list and a toast shows the server message or a default.
     */
    private void addCompanyPraises() {
        NetApi.postCompanyPraises(dynamicBase.getId())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   tv_zan_num.setEnabled(true);
                                   LogUtil.d("StateDetail", "点赞" + s);
                                   Gson gson = new Gson();
                                   // The reply is parsed by Gson into DynamicsPrise, which carries
                                   // result, message and the new praise.
                                   DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
                                   if (dynamicsPrise.isResult()) {
                                       if (dynamicBase.getDynamicPraises() != null) {
                                           dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                                       } else {
                                           List<DynamicBase.DynamicPraise> list = new ArrayList<DynamicBase.DynamicPraise>();
                                           list.add(dynamicsPrise.getDynamicPraise());
                                           dynamicBase.setDynamicPraises(list);
                                       }
                                       // praiseNum is raised along with the list so that the count
                                       // text, which prefers praiseNum, matches.
                                       dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
                                       updateZan(dynamicBase);
                                       if (position != -1 && stateType == 5) {
                                           EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                                       }

                                   } else {
                                       updateZan(dynamicBase);
                                       if (!android.text.TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                                           Utils.showToast(StateDetailsActivity.this, dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(StateDetailsActivity.this, "点赞失败", Toast.LENGTH_SHORT);
                                       }

                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network failure only redraws; since the list did not change,
                                // the box goes back to unchecked.
                                updateZan(dynamicBase);
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Likes a personal post. It is the same as addCompanyPraises except that the refresh event
     * depends on stateType (1 to 4).
     */
    private void addPraises() {
        NetApi.postPraises(dynamicBase.getId())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   tv_zan_num.setEnabled(true);
                                   LogUtil.d("StateDetail", "点赞" + s);
                                   Gson gson = new Gson();
                                   DynamicsPrise dynamicsPrise = gson.fromJson(s, DynamicsPrise.class);
                                   if (dynamicsPrise.isResult()) {
                                       if (dynamicBase.getDynamicPraises() != null) {
                                           dynamicBase.getDynamicPraises().add(dynamicsPrise.getDynamicPraise());
                                       } else {
                                           List<DynamicBase.DynamicPraise> list = new ArrayList<DynamicBase.DynamicPraise>();
                                           list.add(dynamicsPrise.getDynamicPraise());
                                           dynamicBase.setDynamicPraises(list);
                                       }
                                       dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() + 1);
                                       updateZan(dynamicBase);
                                       // Same list-code-to-event mapping as removeCommont.
                                       if (position != -1) {
                                           if (stateType == 1) {
                                               EventBus.getDefault().post(new RefreshFriendEvent(position, dynamicBase));
                                           } else if (stateType == 2) {
                                               EventBus.getDefault().post(new RefreshWordEvent(position, dynamicBase));
                                           } else if (stateType == 3) {
                                               EventBus.getDefault().post(new RefreshMyFriendEvent(position, dynamicBase));
                                           } else if (stateType == 4) {
                                               EventBus.getDefault().post(new RefreshMyWorldEvent(position, dynamicBase));
                                           }
                                       }
                                   } else {
                                       updateZan(dynamicBase);
                                       if (!android.text.TextUtils.isEmpty(dynamicsPrise.getMessage())) {
                                           Utils.showToast(StateDetailsActivity.this, dynamicsPrise.getMessage(), Toast.LENGTH_SHORT);
                                       } else {
                                           Utils.showToast(StateDetailsActivity.this, "点赞失败", Toast.LENGTH_SHORT);
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                updateZan(dynamicBase);
                                throwable.printStackTrace();

                            }
                        });
    }

    /**
     * Removes the current user's like from a company post. The praise id is found first; when
     * there is none, id stays empty, no request is sent and the box keeps its new unchecked state.
     */
    private void removeCompanyPraises() {
        String id = "";
        // Expects getDynamicPraises to be non-null; the box can only be checked when updateZan
        // found the user in that list.
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                id = dynamicPraise.getId() + "";
                break;
            }
        }
        if (!android.text.TextUtils.isEmpty(id)) {
            NetApi.removeCompanyPraises(id)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       LogUtil.d("StateDetail", "取消点赞" + s);
                                       tv_zan_num.setEnabled(true);
                                       try {
                                           JSONObject json = new JSONObject(s);
                                           if (json.getBoolean("result")) {
                                               // Removes the first praise by the current user and
                                               // lowers praiseNum. The break right after remove
                                               // stops the for-each before its iterator runs again,
                                               // which would otherwise throw
                                               // ConcurrentModificationException.
                                               for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                                   if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                                       dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                                       dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                                       break;
                                                   }
                                               }
                                               updateZan(dynamicBase);
                                               // Posts the company refresh event only when the
                                               // screen came from list code 5 with a row position.
                                               if (position != -1 && stateType == 5) {
                                                   EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                                               }
                                           } else {
                                               updateZan(dynamicBase);
                                               // getString throws when "message" is missing, and
                                               // the catch below then just redraws.
                                               if (!android.text.TextUtils.isEmpty(json.getString("message"))) {
                                                   Utils.showToast(StateDetailsActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                                               }
                                           }
                                       } catch (JSONException e) {
                                           updateZan(dynamicBase);
                                           e.printStackTrace();
                                       }
                                       LogUtil.i("StateDetail", "取消点赞" + s);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    updateZan(dynamicBase);
                                    throwable.printStackTrace();
                                    tv_zan_num.setEnabled(true);
                                }
                            });
        }
    }

    /**
     * Removes the current user's like from a personal post. The lookup and local removal are the
     * same as for company posts, and the refresh event depends on stateType.
     */
    private void removePraises() {
        String id = "";
        for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
            if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                id = dynamicPraise.getId() + "";
                break;
            }
        }
        if (!android.text.TextUtils.isEmpty(id)) {
            NetApi.removePraises(id)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       // The log line includes praiseNum from before the removal.
                                       LogUtil.d("StateDetail", dynamicBase.getPraiseNum() + "取消点赞" + s);
                                       tv_zan_num.setEnabled(true);
                                       try {
                                           JSONObject json = new JSONObject(s);
                                           if (json.getBoolean("result")) {
                                               for (DynamicBase.DynamicPraise dynamicPraise : dynamicBase.getDynamicPraises()) {
                                                   if (dynamicPraise != null && dynamicPraise.getUser() != null && currentId.equals(dynamicPraise.getUser().getId() + "")) {
                                                       dynamicBase.getDynamicPraises().remove(dynamicPraise);
                                                       dynamicBase.setPraiseNum(dynamicBase.getPraiseNum() - 1);
                                                       break;
                                                   }
                                               }
                                               updateZan(dynamicBase);
                                               // Same list-code-to-event mapping as removeCommont.
                                               if (position != -1) {
                                                   if (stateType == 1) {
                                                       EventBus.getDefault().post(new RefreshFriendEvent(position, dynamicBase));
                                                   } else if (stateType == 2) {
                                                       EventBus.getDefault().post(new RefreshWordEvent(position, dynamicBase));
                                                   } else if (stateType == 3) {
                                                       EventBus.getDefault().post(new RefreshMyFriendEvent(position, dynamicBase));
                                                   } else if (stateType == 4) {
                                                       EventBus.getDefault().post(new RefreshMyWorldEvent(position, dynamicBase));
                                                   }
                                               }
                                           } else {
                                               updateZan(dynamicBase);
                                               if (!android.text.TextUtils.isEmpty(json.getString("message"))) {
                                                   Utils.showToast(StateDetailsActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                                               }
                                           }
                                       } catch (JSONException e) {
                                           updateZan(dynamicBase);
                                           e.printStackTrace();
                                       }
                                       LogUtil.i("StateDetail", "取消点赞" + s);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    updateZan(dynamicBase);
                                    throwable.printStackTrace();
                                    tv_zan_num.setEnabled(true);
                                }
                            });
        }
    }

    /**
     * Posts a comment on a personal post. The body is {"content":"hi","dynamicBase":{"id":"42"}},
     * plus "replyUser":{"id":"7"} when replying. On success the returned comment goes to the top
     * of the list and an event based on stateType is posted.
     */
    private void putComment(String string, String replyUserId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            // An empty reply id leaves replyUser out entirely, so the server receives a plain
            // comment.
            if (!android.text.TextUtils.isEmpty(replyUserId)) {
                jsonObject2.put("id", replyUserId);
                jsonObject.put("replyUser", jsonObject2);
            }
            jsonObject.put("content", string);
            jsonObject1.put("id", dynamicBase.getId());
            jsonObject.put("dynamicBase", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.postComment(jsonObject)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.i("StateDetail", "评论" + s);
                                   try {
                                       JSONObject json = new JSONObject(s);
                                       if (json.getBoolean("result")) {
                                           Gson gson = new Gson();
                                           // The new comment is read from dynamicComment in the
                                           // reply.
                                           DynamicBase.DynamicComment dynamicComment = gson.fromJson(json.getJSONObject("dynamicComment").toString(), DynamicBase.DynamicComment.class);
                                           // Makes sure an adapter exists even when the post had
                                           // no comments before this one.
                                           initAdapter();
                                           commentAdapter.addData(dynamicComment, 0);
                                           comments.add(0, dynamicComment);
                                           commentAdapter.notifyDataSetChanged();
                                           dynamicBase.setDynamicComments(comments);
                                           // Same list-code-to-event mapping as removeCommont.
                                           if (position != -1) {
                                               if (stateType == 1) {
                                                   EventBus.getDefault().post(new RefreshFriendEvent(position, dynamicBase));
                                               } else if (stateType == 2) {
                                                   EventBus.getDefault().post(new RefreshWordEvent(position, dynamicBase));
                                               } else if (stateType == 3) {
                                                   EventBus.getDefault().post(new RefreshMyFriendEvent(position, dynamicBase));
                                               } else if (stateType == 4) {
                                                   EventBus.getDefault().post(new RefreshMyWorldEvent(position, dynamicBase));
                                               }
                                           }

                                       }
                                   } catch (JSONException e) {
                                       // On a parse error or network failure nothing is added; the
                                       // adapter is only created if needed and refreshed.
                                       initAdapter();
                                       commentAdapter.notifyDataSetChanged();
                                       e.printStackTrace();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                initAdapter();
                                commentAdapter.notifyDataSetChanged();
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Posts a comment on a company post. It matches putComment, but the post id goes under
     * enterpriseDynamic, the reply is read from enterPriseDynamicComment, and only list code 5
     * gets an event.
     */
    private void putCompanyComment(String string, String replyUserId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            if (!android.text.TextUtils.isEmpty(replyUserId)) {
                jsonObject2.put("id", replyUserId);
                jsonObject.put("replyUser", jsonObject2);
            }
            jsonObject.put("content", string);
            jsonObject1.put("id", dynamicBase.getId());
            jsonObject.put("enterpriseDynamic", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtils.postCompanyComment(jsonObject)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.i("StateDetail", "评论" + s);
                                   try {
                                       JSONObject json = new JSONObject(s);
                                       if (json.getBoolean("result")) {
                                           Gson gson = new Gson();
                                           DynamicBase.DynamicComment dynamicComment = gson.fromJson(json.getJSONObject("enterPriseDynamicComment").toString(), DynamicBase.DynamicComment.class);
                                           initAdapter();
                                           commentAdapter.addData(dynamicComment, 0);
                                           comments.add(0, dynamicComment);
                                           commentAdapter.notifyDataSetChanged();
                                           dynamicBase.setDynamicComments(comments);
                                           // The company refresh event needs both a row position
                                           // and list code 5.
                                           if (position != -1 && stateType == 5) {
                                               EventBus.getDefault().post(new RefreshCompanyEvent(position, dynamicBase));
                                           }
                                       }
                                   } catch (JSONException e) {
                                       initAdapter();
                                       commentAdapter.notifyDataSetChanged();
                                       e.printStackTrace();
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                initAdapter();
                                commentAdapter.notifyDataSetChanged();
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Creates the comment adapter on demand, for a post that had no comments when it was drawn. It
     * has the same tap behaviour as updateZanAndComment and makes the list visible, since that
     * list was hidden while empty.
     */
    private void initAdapter() {
        if (commentAdapter == null) {
            manager = new CustomLinearLayoutManager(this);
            rcv_state_item.setLayoutManager(manager);
            commentAdapter = new CommentAdapter(this, 1);
            commentAdapter.addDatas(comments);
            commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Records the tapped position for the reused delete dialog, as in
                    // updateZanAndComment.
                    index = position;
                    if (!currentId.equals(comments.get(position).getUser().getId() + "")) {
                        showInputMethod(bottom_comment_edit);
                        replyBean = comments.get(position).getUser();
                        bottom_comment_edit.setHint("回复:" + replyBean.getUserName());
                        bottom_comment_edit.requestFocus();
                    } else {
                        if (deleteCommentListDialog == null) {
                            List<String> list = new ArrayList<String>();
                            list.add("删除");
                            ListDialog.Builder builder1 = new ListDialog.Builder(StateDetailsActivity.this, list, 0);
                            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                                @Override
                                public void onItemClick(Dialog dialog, View view, int dposition) {
                                    switch (dposition) {
                                        case 0:
                                            deleteCommentListDialog.cancel();
                                            deleteComment(comments.get(index));
                                            break;
                                        default:

                                            break;
                                    }
                                }

                                @Override
                                public void onItemLongClick(Dialog dialog, View view, int position) {

                                }
                            });
                            deleteCommentListDialog = builder1.create();
                        }
                        deleteCommentListDialog.show();
                    }
                }
            });
            rcv_state_item.setAdapter(commentAdapter);
            rcv_state_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // The post is loaded again on every resume, including returns from the share, pager and
        // liker screens, so the media layout, voice player and dialogs are rebuilt each time.
        super.onResume();
        getData();
    }
}
