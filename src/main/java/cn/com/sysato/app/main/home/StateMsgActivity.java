/*
 * Shows the notices a user has received about their posts (likes, comments, mentions, forwards and
 * replies) in a paged RecyclerView, for either personal or enterprise posts depending on an intent
 * flag. initView reads the intent extras, wires a scroll listener and a row-binding adapter, then
 * loads either the unread list or the first page of read history. Each response arrives as a JSON
 * string, is parsed by Gson into DynamicMsgBean and is appended to dynamicMsgs. That one list is
 * shared by row binding, click handling and paging. History paging uses the id of the last loaded
 * message as its cursor, with "0" for the first page, and the loading and enableLoadMore flags
 * gate scroll-triggered requests. Tapping a row opens StateDetailsActivity for the related post
 * and closes this screen.
 */
package cn.com.sysato.app.main.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.DynamicMsgBean;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RelativeDateFormat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.util.MoonOthertUtil;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息提醒界面。
 * 点赞、评论我、@我、回复我
 */
@Route(path = "/home/statemsg")
public class StateMsgActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Stays visible after unread messages are requested; tapping it hides it and loads read
     * history that follows the last loaded message.
     */
    private Button history_btn;
    private TextView no_msg_text;//没有未读消息或者没有已读消息提示
    /**
     * Holds the list content; it is hidden in favour of no_msg_text only when a history response
     * is empty and nothing has been loaded at all.
     */
    private LinearLayout linearlayout;
    /**
     * Binds one row per DynamicMsg; items are added to it through addItems as responses arrive.
     */
    private RecyclerAdapter<DynamicMsgBean.DynamicMsg> adapter;
    /**
     * Holds only the most recently parsed response; each request overwrites it.
     */
    private DynamicMsgBean dynamicMsgBean;//消息列表

    /**
     * Shared backing list. The click handler reads rows by position from it, and paging reads its
     * last element's id as the cursor for the next history page. Every success handler appends to
     * it and nothing in this class clears it.
     */
    private List<DynamicMsgBean.DynamicMsg> dynamicMsgs = new ArrayList<>();
    /**
     * onScrolled writes these positions and onScrollStateChanged reads totalItemCount and
     * lastVisibleItem to detect that the list bottom is reached.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem, lastVisibleItem;
    /**
     * loading is set when a scroll starts a history request and cleared by the success handlers.
     * isCompany comes from the intent and selects the enterprise endpoints and the enterprise post
     * field of each message instead of the personal ones.
     */
    private boolean loading,isCompany;
    /**
     * Footer progress view shown while a scroll-triggered history page loads and hidden when any
     * success response arrives.
     */
    private LinearLayout more_pro_lin;

    /**
     * Overrides a BaseActivity hook and returns true.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Supplies this screen's layout resource to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.state_msg_layout;
    }

    /**
     * Read from the "unRead" extra with a default of 0; a positive value makes the first request
     * the unread list instead of history.
     */
    private int unRead;//未读消息数

    private int previousTotal;
    private boolean isLoadingMore = false;
    /**
     * Starts false, so scrolling cannot page until a history response returns a non-empty page.
     * Each non-empty history page sets it to true and an empty one sets it to false. Unread
     * responses leave it unchanged, so after the unread list the history button is what starts
     * history loading.
     */
    private boolean enableLoadMore = false;//是否还有拉取消息

    /**
     * Runs the screen setup in order: progress dialog, intent extras, views, list and adapter,
     * click handling, and finally the first request. The request comes last so the adapter is
     * attached before results arrive.
     */
    @Override
    protected void initView() {
        // The dialog is dismissed by the success or error handler of whichever request is issued
        // at the end of this method.
        showDialog();

        unRead = getIntent().getIntExtra("unRead", 0);
        // A missing extra means false, which selects the personal endpoints and getDynamicBase for
        // each row.
        isCompany = getIntent().getBooleanExtra("isCompany",false);

        setToolbarTitle("消息列表");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        history_btn = (Button) findViewById(R.id.history_btn);
        no_msg_text = (TextView) findViewById(R.id.no_msg_text);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        more_pro_lin = (LinearLayout) findViewById(R.id.more_pro_lin);

        // Declared final so the anonymous scroll listener can query it for item counts and
        // positions.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom check compares the adapter's item count with the last visible
                // position plus one. For example, with 20 items and position 19 visible, 20 <= 20
                // holds and a page is requested if enableLoadMore allows it.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    //滚动到底部且还有更多消息时加载下一页
                    if (enableLoadMore) {
                        more_pro_lin.setVisibility(View.VISIBLE);
                        // Uses the last message id as the cursor. dynamicMsgs is non-empty here
                        // because enableLoadMore only becomes true after a non-empty history page
                        // has been appended to it.
                        getHistoryMsg(dynamicMsgs.get(dynamicMsgs.size() - 1).getId());
                        // Blocks further scroll-state changes from starting another request until
                        // a history success handler clears it.
                        loading = true;
                    }
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records positions on every scroll so the next scroll-state change tests fresh
                // values.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        // The row binder picks its layout by message content type 0 to 4. The post shown beside a
        // row is the enterprise or the personal post object, chosen by isCompany.
        adapter = new RecyclerAdapter<DynamicMsgBean.DynamicMsg>(R.layout.state_msg_item, dynamicMsgs) {
            @Override
            protected void onBindData(RecyclerViewHolder recyclerViewHolder, int i, DynamicMsgBean.DynamicMsg item) {
                ImageView iv_userhead = (ImageView) recyclerViewHolder.findViewById(R.id.iv_userhead);
                //发出消息的昵称
                TextView content_name = (TextView) recyclerViewHolder.findViewById(R.id.content_name);
                //消息内容
                TextView content_text = (TextView) recyclerViewHolder.findViewById(R.id.content_text);
                //消息时间
                TextView msg_time = (TextView) recyclerViewHolder.findViewById(R.id.msg_time);
                //被点赞、评论、回复的图片
                ImageView state_image = (ImageView) recyclerViewHolder.findViewById(R.id.state_image);
                //文字内容
                TextView state_detial_tv = (TextView) recyclerViewHolder.findViewById(R.id.state_detial_tv);
                //用户头像
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_user_circle)
                        .error(R.mipmap.default_user_circle)
                        .transform(new GlideCircleTransform(StateMsgActivity.this));
                // Loads the sender's avatar from a fixed media base address plus the avatar
                // storage key, with a resize processing query. The avatar is cropped to a circle,
                // and the default user image is used both while loading and on error.
                Glide.with(StateMsgActivity.this)
                        .load("https://media.example/"+item.getUser().getAvatarOssUrl()+"?x-oss-process=image/resize,p_50")
                        .apply(myOptions)
                        .into(iv_userhead);

                // RelativeDateFormat turns the message's creation date into relative display text.
                msg_time.setText(RelativeDateFormat.format(item.getCreateDate()));
                // The post object can be null; each case below checks it before drawing the post
                // preview.
                DynamicBase dynamicBase;
                if(isCompany){
                    dynamicBase = item.getEnterPriseDynamic();
                } else{
                    dynamicBase = item.getDynamicBase();
                }
                switch (item.getContentType()) {
                    case 0://点赞
                        // Like rows show only the sender's name and the fixed "点赞了我" text, set
                        // after the preview regardless of the post.
                        content_name.setText(item.getUser().getUserName());
                        if (dynamicBase != null) {
                            // Posts with content type 4 or 5 skip media lookup and show the fixed
                            // state_msg_img icon from the else branch.
                            if (dynamicBase.getContentType() != 4 &&  dynamicBase.getContentType() != 5) {
                                // Preview priority is the cover image of the first video, then a
                                // voice icon, then the first picture, and otherwise the post text.
                                // For example, a post with both videos and pictures shows the
                                // video cover because videos are tested first.
                                if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                    state_image.setVisibility(View.VISIBLE);
                                    state_detial_tv.setVisibility(View.GONE);
                                }else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                    state_image.setImageResource(R.mipmap.voice_message);
                                    state_image.setVisibility(View.VISIBLE);
                                    state_detial_tv.setVisibility(View.GONE);
                                }else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                    state_image.setVisibility(View.VISIBLE);
                                    state_detial_tv.setVisibility(View.GONE);
                                }else {
                                    state_image.setVisibility(View.GONE);
                                    // Post text is converted into a SpannableString by
                                    // MoonOthertUtil before display; empty text leaves
                                    // state_detial_tv as it was.
                                    if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                        state_detial_tv.setVisibility(View.VISIBLE);
                                        SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                        state_detial_tv.setText(mSpannableString);
                                    }
                                }
                            } else {
                                state_image.setImageResource(R.mipmap.state_msg_img);
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                            }
                        } else {
                            content_text.setVisibility(View.VISIBLE);
                            content_text.setVisibility(View.GONE);
                        }
                        content_text.setText("点赞了我");
                        break;
                    // Comment rows use the same media preview as likes, then show the comment's
                    // own text, falling back to the fixed text when it is empty.
                    case 1://评论
                        content_name.setText(item.getUser().getUserName());
                        if (dynamicBase != null) {
                            if (dynamicBase.getContentType() != 4&&  dynamicBase.getContentType() != 5) {
                                if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                    state_image.setVisibility(View.VISIBLE);
                                } else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                    state_image.setImageResource(R.mipmap.voice_message);
                                    state_image.setVisibility(View.VISIBLE);
                                } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                    state_image.setVisibility(View.VISIBLE);
                                } else {
                                    state_image.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                        state_detial_tv.setVisibility(View.VISIBLE);
                                        SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                        state_detial_tv.setText(mSpannableString);
                                    }
                                }
                                // For example, a comment with empty content shows "评论了我", and a
                                // comment with text shows that text converted through
                                // MoonOthertUtil.
                                if(!TextUtils.isEmpty(item.getContent())) {
                                    SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, item.getContent(), 0.4f, 0);
                                    content_text.setText(mSpannableString);
                                }else {
                                    content_text.setText("评论了我");
                                }
                                content_text.setVisibility(View.VISIBLE);
                                content_text.setVisibility(View.VISIBLE);
                            } else {
                                state_image.setImageResource(R.mipmap.state_msg_img);
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                            }
                        } else {
                            // With no post, the comment text line is hidden and the preview views
                            // keep whatever they held.
                            content_text.setVisibility(View.GONE);
                        }
                        break;
                    // Mention rows use the same preview rules, with the fixed text "提醒了你" in both
                    // post branches.
                    case 2://@我
                        content_name.setText(item.getUser().getUserName());
                        if (dynamicBase != null) {
                            if (dynamicBase.getContentType() != 4 &&  dynamicBase.getContentType() != 5) {
                                // The image is made visible up front; only the no-media branch
                                // below hides it again.
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                                if (dynamicBase.getDynamicVideos() != null && dynamicBase.getDynamicVideos().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                } else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                    state_image.setImageResource(R.mipmap.voice_message);
                                } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                } else {
                                    state_image.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                        state_detial_tv.setVisibility(View.VISIBLE);
                                        SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                        state_detial_tv.setText(mSpannableString);
                                    }
                                }
                                content_text.setVisibility(View.VISIBLE);
                                content_text.setText("提醒了你");
                            } else {
                                state_image.setImageResource(R.mipmap.state_msg_img);
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                                content_text.setVisibility(View.VISIBLE);
                                content_text.setText("提醒了你");
                            }
                        } else {
                            content_text.setVisibility(View.GONE);
                        }
                        break;
                    // Forward rows mirror the mention case, with the fixed text "转发了我".
                    case 3://转发
                        content_name.setText(item.getUser().getUserName());
                        if (dynamicBase != null) {
                            if (dynamicBase.getContentType() != 4 &&  dynamicBase.getContentType() != 5) {
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                                if (dynamicBase.getDynamicVideos() != null&& dynamicBase.getDynamicVideos().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                } else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                    state_image.setImageResource(R.mipmap.voice_message);
                                } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                    RequestOptions myOptions2 = new RequestOptions()
                                            .placeholder(R.mipmap.default_image)
                                            .error(R.mipmap.default_image)
                                            .transform(new GlideRoundTransform(StateMsgActivity.this));
                                    Glide.with(StateMsgActivity.this)
                                            .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                            .apply(myOptions2)
                                            .into(state_image);
                                } else {
                                    state_image.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                        state_detial_tv.setVisibility(View.VISIBLE);
                                        SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                        state_detial_tv.setText(mSpannableString);
                                    }
                                }
                                content_text.setVisibility(View.VISIBLE);
                                content_text.setText("转发了我");
                            } else {
                                state_image.setImageResource(R.mipmap.state_msg_img);
                                state_image.setVisibility(View.VISIBLE);
                                state_detial_tv.setVisibility(View.GONE);
                                content_text.setVisibility(View.VISIBLE);
                                content_text.setText("转发了我");
                            }
                        } else {
                            content_text.setVisibility(View.GONE);
                        }
                        break;
                    // Reply rows build the name line from the sender and, when present, the user
                    // replied to. Non-empty reply content then replaces the text line.
                    case 4://回复
                        content_text.setVisibility(View.VISIBLE);
                        // Without a reply target the name is the sender alone with "回复了我". For
                        // example, sender A replying to B with content "ok" shows the name "A 回复了:
                        // B" and the text "ok".
                        if (item.getReplyUser() == null){
                            content_name.setText(item.getUser().getUserName());
                            content_text.setText("回复了我");
                        }else {
                            content_name.setText(item.getUser().getUserName() + " 回复了: " + item.getReplyUser().getUserName());
                        }
                        if(!TextUtils.isEmpty(item.getContent())){
                            content_text.setText(item.getContent());
                        }
                        // The post preview is refreshed only when the reply has text. A reply
                        // without text hides content_text and does not touch state_image or
                        // state_detial_tv.
                        if (!TextUtils.isEmpty(item.getContent())) {
                            if (dynamicBase != null) {
                                if (dynamicBase.getContentType() != 4 &&  dynamicBase.getContentType() != 5) {
                                    state_image.setVisibility(View.VISIBLE);
                                    state_detial_tv.setVisibility(View.GONE);
                                    if (dynamicBase.getDynamicVideos() != null&& dynamicBase.getDynamicVideos().size() > 0) {
                                        RequestOptions myOptions2 = new RequestOptions()
                                                .placeholder(R.mipmap.default_image)
                                                .error(R.mipmap.default_image)
                                                .transform(new GlideRoundTransform(StateMsgActivity.this));
                                        Glide.with(StateMsgActivity.this)
                                                .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                                .apply(myOptions2)
                                                .into(state_image);
                                    } else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                        state_image.setImageResource(R.mipmap.voice_message);
                                    } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                        RequestOptions myOptions2 = new RequestOptions()
                                                .placeholder(R.mipmap.default_image)
                                                .error(R.mipmap.default_image)
                                                .transform(new GlideRoundTransform(StateMsgActivity.this));
                                        Glide.with(StateMsgActivity.this)
                                                .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                                .apply(myOptions2)
                                                .into(state_image);
                                    } else {
                                        state_image.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                            state_detial_tv.setVisibility(View.VISIBLE);
                                            SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                            state_detial_tv.setText(mSpannableString);
                                        }
                                    }
                                } else {
                                    state_image.setImageResource(R.mipmap.state_msg_img);
                                    state_image.setVisibility(View.VISIBLE);
                                    state_detial_tv.setVisibility(View.GONE);
                                }
                            }else {
                                if (dynamicBase != null) {
                                    if (dynamicBase.getContentType() != 4 &&  dynamicBase.getContentType() != 5) {
                                        if (dynamicBase.getDynamicVideos() != null&& dynamicBase.getDynamicVideos().size() > 0) {
                                            RequestOptions myOptions2 = new RequestOptions()
                                                    .placeholder(R.mipmap.default_image)
                                                    .error(R.mipmap.default_image)
                                                    .transform(new GlideRoundTransform(StateMsgActivity.this));
                                            Glide.with(StateMsgActivity.this)
                                                    .load("https://media.example/" + dynamicBase.getDynamicVideos().get(0).getPicOsskey() + "?x-oss-process=image/resize,p_50")
                                                    .apply(myOptions2)
                                                    .into(state_image);
                                        } else if (dynamicBase.getDynamicVoices() != null && dynamicBase.getDynamicVoices().size() > 0) {
                                            state_image.setImageResource(R.mipmap.voice_message);
                                        } else if (dynamicBase.getDynamicPics() != null && dynamicBase.getDynamicPics().size() > 0) {
                                            RequestOptions myOptions2 = new RequestOptions()
                                                    .placeholder(R.mipmap.default_image)
                                                    .error(R.mipmap.default_image)
                                                    .transform(new GlideRoundTransform(StateMsgActivity.this));
                                            Glide.with(StateMsgActivity.this)
                                                    .load("https://media.example/" + dynamicBase.getDynamicPics().get(0).getOsskey() + "?x-oss-process=image/resize,p_50")
                                                    .apply(myOptions2)
                                                    .into(state_image);
                                        } else {
                                            state_image.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(dynamicBase.getContent())) {
                                                state_detial_tv.setVisibility(View.VISIBLE);
                                                SpannableString mSpannableString = MoonOthertUtil.makeSpannableStringTags2(StateMsgActivity.this, dynamicBase.getContent(), 0.4f, 0);
                                                state_detial_tv.setText(mSpannableString);
                                            }
                                        }
                                       } else {
                                        state_image.setImageResource(R.mipmap.state_msg_img);
                                        state_image.setVisibility(View.VISIBLE);
                                        state_detial_tv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }else {
                            content_text.setVisibility(View.GONE);
                        }
                        break;
                    // Other content types leave every view in the row unchanged.
                    default:
                        break;
                }
            }
        };

        // Types 0 to 4 share one path. A row whose post object is missing does nothing, and any
        // other type is ignored.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                switch (dynamicMsgs.get(position).getContentType()) {
                    case 0://点赞
                    case 1://评论
                    case 2://@我
                    case 3://转发
                    case 4://回复
                        // The ternary tests the enterprise post when isCompany is true and the
                        // personal post otherwise; a null post means there is no detail screen to
                        // open.
                        if (isCompany ? dynamicMsgs.get(position).getEnterPriseDynamic() == null : dynamicMsgs.get(position).getDynamicBase() == null) {
                            break;
                        }
                        Intent intent = new Intent(StateMsgActivity.this, StateDetailsActivity.class);

                        // The two branches differ only in which post supplies dynamicId; the other
                        // extras passed to StateDetailsActivity are the same.
                        if (isCompany) {
                            intent.putExtra("dynamicId", dynamicMsgs.get(position).getEnterPriseDynamic().getId());
                            intent.putExtra("isCompany", isCompany);
                            intent.putExtra("isMycompany",true);
                            intent.putExtra("stateType",6);
                        }else {
                            intent.putExtra("dynamicId", dynamicMsgs.get(position).getDynamicBase().getId());
                            intent.putExtra("isCompany", isCompany);
                            intent.putExtra("isMycompany",true);
                            intent.putExtra("stateType",6);
                        }

                        startActivity(intent);
                        // Finishing removes this list from the back stack, so leaving the detail
                        // screen does not return here.
                        finish();
                        break;
                    default:
                }
            }
        });


        recyclerView.setAdapter(adapter);
        //请求消息列表，如果有未读消息，则请求该列表，否则请求已读历史消息
        if (unRead > 0) {
            getUnReadMsg();
        } else {
            // The button is hidden because history is already being loaded; "0" is the cursor for
            // the first page.
            history_btn.setVisibility(View.GONE);
            getHistoryMsg("0");
        }

        // For example, if the unread request loaded three messages, tapping requests history using
        // the id of the third one. With an empty list it starts from "0".
        history_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                history_btn.setVisibility(View.GONE);
                if (dynamicMsgs != null && dynamicMsgs.size() > 0) {
                    getHistoryMsg(dynamicMsgs.get(dynamicMsgs.size() - 1).getId());

                } else {
                    getHistoryMsg("0");
                }
            }
        });

    }

    /*
    * 获取未读消息列表
    * */
    private void getUnReadMsg() {
        // Fetches the unread notices from the personal or the enterprise endpoint; both branches
        // handle the response the same way. The response is delivered on the main thread, so the
        // handlers can update views directly.
        if(!isCompany){
            NetApi.unReadDynamicMsg()
                    .doOnSubscribe(() -> {
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                LogUtil.i("msglog", "未读" + s);
                                Gson gson = new Gson();
                                // Hides the footer before parsing, whatever the response contains.
                                more_pro_lin.setVisibility(View.GONE);
                                dynamicMsgBean = gson.fromJson(s, DynamicMsgBean.class);
                                LogUtil.i("msglog", dynamicMsgBean.getDynamicMsgs().size() + "");
                                // Rows are appended only when the response reports success and
                                // carries at least one message. An empty unread response shows no
                                // no-message text and leaves the history button as the way to load
                                // more.
                                if (dynamicMsgBean.isResult() && dynamicMsgBean.getDynamicMsgs().size() > 0) {
                                    dynamicMsgs.addAll(dynamicMsgBean.getDynamicMsgs());
                                    adapter.addItems(dynamicMsgs);
                                    adapter.notifyDataSetChanged();
                                }
                                // Clears both paging flags and dismisses the dialog started in
                                // initView.
                                isLoadingMore = false;
                                loading = false;
                                dismissDialog();
                            },
                            throwable -> {
                                // A failure only logs and dismisses the dialog; the flags and the
                                // footer keep their values.
                                throwable.printStackTrace();
                                dismissDialog();
                            });
        }else {
            // Enterprise variant of the unread request, with the same parsing and list updates as
            // the personal branch.
            NetApi.unReadCompanyDynamicMsg()
                    .doOnSubscribe(() -> {
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                LogUtil.i("msglog", "未读" + s);
                                Gson gson = new Gson();
                                more_pro_lin.setVisibility(View.GONE);
                                dynamicMsgBean = gson.fromJson(s, DynamicMsgBean.class);
                                LogUtil.i("msglog", dynamicMsgBean.getDynamicMsgs().size() + "");
                                if (dynamicMsgBean.isResult() && dynamicMsgBean.getDynamicMsgs().size() > 0) {
                                    dynamicMsgs.addAll(dynamicMsgBean.getDynamicMsgs());
                                    adapter.addItems(dynamicMsgs);
                                    adapter.notifyDataSetChanged();

                                }

                                isLoadingMore = false;
                                loading = false;
                                dismissDialog();
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                dismissDialog();
                            });
        }

    }

    /*
    * 获取已读消息列表
    * */
    private void getHistoryMsg(String id) {
        // Requests one page of read history; id is passed unchanged to the endpoint and is either
        // "0" or the id of the last loaded message. Success updates enableLoadMore, the list, the
        // empty view and loading; failure only logs and dismisses the dialog.
        if(!isCompany){
            NetApi.historyDynamicMsg(id)
                    .doOnSubscribe(() -> {
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                LogUtil.i("msglog", "已读" + s);
                                Gson gson = new Gson();
                                dynamicMsgBean = gson.fromJson(s, DynamicMsgBean.class);
                                more_pro_lin.setVisibility(View.GONE);
                                // A non-empty successful page appends to dynamicMsgs and to the
                                // adapter and allows the next scroll to page again.
                                if (dynamicMsgBean.isResult() && dynamicMsgBean.getDynamicMsgs() != null&&dynamicMsgBean.getDynamicMsgs().size()>0) {
                                    enableLoadMore = true;
                                    dynamicMsgs.addAll(dynamicMsgBean.getDynamicMsgs());
                                    adapter.addItems(dynamicMsgBean.getDynamicMsgs());
                                } else {
                                    // When nothing has ever been loaded, the no-message text
                                    // replaces the list. For example, an empty first page with no
                                    // unread messages shows no_msg_text and hides linearlayout.
                                    if (dynamicMsgs.size() == 0) {
                                        no_msg_text.setVisibility(View.VISIBLE);
                                        linearlayout.setVisibility(View.GONE);
                                    } else {
                                        no_msg_text.setVisibility(View.GONE);
                                        linearlayout.setVisibility(View.VISIBLE);
                                    }
                                    // An empty or unsuccessful page stops scroll paging until
                                    // another non-empty page arrives.
                                    enableLoadMore = false;

                                }
                                // Cleared on both outcomes of a successful response, so the next
                                // bottom-of-list scroll can start a new request when
                                // enableLoadMore allows it.
                                loading = false;
                                dismissDialog();

                            },
                            throwable -> {
                                // On error, loading, enableLoadMore and the footer keep their
                                // current values; only the dialog is dismissed.
                                throwable.printStackTrace();
                                dismissDialog();
                            });
        }else {
            // Enterprise variant of the history request, with the same cursor, empty-view and
            // paging handling as the personal branch.
            NetApi.historyCompanyDynamicMsg(id)
                    .doOnSubscribe(() -> {
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                LogUtil.i("msglog", "已读" + s);
                                Gson gson = new Gson();
                                dynamicMsgBean = gson.fromJson(s, DynamicMsgBean.class);
                                more_pro_lin.setVisibility(View.GONE);
                                if (dynamicMsgBean.isResult() && dynamicMsgBean.getDynamicMsgs() != null&&dynamicMsgBean.getDynamicMsgs().size()>0) {
                                    enableLoadMore = true;
                                    dynamicMsgs.addAll(dynamicMsgBean.getDynamicMsgs());
                                    adapter.addItems(dynamicMsgBean.getDynamicMsgs());
                                } else {
                                    if (dynamicMsgs.size() == 0) {
                                        no_msg_text.setVisibility(View.VISIBLE);
                                        linearlayout.setVisibility(View.GONE);
                                    } else {
                                        no_msg_text.setVisibility(View.GONE);
                                        linearlayout.setVisibility(View.VISIBLE);
                                    }
                                    enableLoadMore = false;

                                }
                                loading = false;

                                dismissDialog();

                            },
                            throwable -> {
                                throwable.printStackTrace();
                                dismissDialog();
                            });
        }
    }

    /**
     * Overrides a BaseActivity hook and returns true.
     */
    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
