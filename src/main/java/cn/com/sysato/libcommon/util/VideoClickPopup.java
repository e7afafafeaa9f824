/*
 * Builds and shows three bottom popups for one short video: a comment list with posting, replying,
 * deleting and liking; a share sheet with sharing to the WEIXIN platforms, saving the video and
 * reporting it; and a gift picker that only shows toasts. Each show method first stores its video
 * in shortVideosBean, and every listener reads that field when it runs, so it acts on the video
 * shown most recently. The comment popup keeps ShortVideoCommentsBeanList in step with its adapter
 * and pages with the lastId, loading and enableLoadMore fields. Count changes are pushed back
 * through ShortVideoListener.addCommentVideo. Dismissing the comment popup nulls its views, so its
 * listeners work only while it is open.
 */
package cn.com.sysato.libcommon.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.VideoCommentBean;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.CommentDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.dingge.bean.MsgDeleteBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.manager.LinearLayoutManagerWrapper;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class VideoClickPopup {
    /**
     * Built lazily on the first share call and then reused. The cancel row dismisses it and nulls
     * it, so the next call rebuilds it. Reporting only dismisses it, so the same window is shown
     * again.
     */
    PopupWindow sharePopupWindow;

    Context context;
    private View parentView;
    private PopupWindow giftPopupWindow;
    private PopupWindow commentPopupWindow;
    private ImageView img_share_wefriend;
    private ImageView img_share_wechat;
    private ImageView img_save_video;
    private ImageView img_jubao;
    private RelativeLayout relativeLayout;
    /**
     * Paging cursor for comment requests. 0 asks for the first page; otherwise it holds the id of
     * the last comment already loaded.
     */
    private int lastId = 0;
    /**
     * Stamps comments created locally with the current time. It is only used inside subscribers
     * that run on the main thread because of observeOn.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    ShortVideoListener shortVideoListener;
    private InputMethodManager imm;
    EditText commentEdit;
    private ImageView send_comment;
    private ImageView img_9;
    private ImageView img_99;
    private ImageView img_666;
    private ImageView img_999;
    VideoCommentAdapter scoreTeamAdapter;
    /**
     * Adapter positions saved on a tap and read later by dialog or network callbacks. A second tap
     * before the response arrives overwrites the saved position.
     */
    int praisePosition;
    int deletePosition;
    int replayPosition;
    /**
     * Created lazily and only used to post delayed runnables for showing or hiding the keyboard.
     */
    private MyHandler handler;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Updated on each scroll by onScrolled and read when the scroll state changes, to decide
     * whether the end of the list was reached.
     */
    private int visibleItemCount;
    private int totalItemCount;
    TextView textView;
    Dialog commentDialog;
    private int commentCount;

    /**
     * Mirrors the adapter rows in the same order. Item-click positions index into this list, so
     * every insert or removal is applied to both the list and the adapter.
     */
    List<VideoCommentBean.ShortVideoCommentsBean> ShortVideoCommentsBeanList = new ArrayList<>();
    private int firstVisibleItem;
    private int lastVisibleItem;
    ListDialog listDialog;
    ListDialog replayListDialog;
    /**
     * Empty means the next send posts a top-level comment. Otherwise it holds the id, as a string,
     * of the comment being replied to, and is cleared after a successful send.
     */
    String replayId = "";
    TextView noncontent_text;
    private EnsureDialog ensureDialog;
    /**
     * The comment being replied to. It is attached to the new local reply so the row can show what
     * it answers.
     */
    VideoCommentBean.ShortVideoCommentsBean replayShortVideoCommentsBean = null;

    /**
     * True while a comment page request is in flight. It stops scroll events from starting a
     * second request for the same cursor.
     */
    private boolean loading = false;
    /**
     * Turned on only when the last page held at least 10 comments, which is taken to mean more may
     * follow.
     */
    private boolean enableLoadMore = false;
    ShortVoiceBean.VoShortVideosBean shortVideosBean;
    /**
     * The last parsed comment page. sendCommment reads it, so a page response must have been
     * parsed before a comment is posted.
     */
    VideoCommentBean videoCommentBean;
    CenterDialog centerDialog;
    RxPermissions rxPermissions;

    private  UMShareAPI umShareAPI;
    EnsureDialog reportDialog;
    /**
     * Reacts only to a successful share, with a toast through the application object's context.
     * Start, error and cancel do nothing.
     */
    private static UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Utils.showToast(YoMoApplication.yomoApp,  "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Only stores its arguments; every popup is built later by its show method. The share, save
     * and report paths cast context to Activity, so it must be an Activity for those to work.
     */
    public VideoClickPopup(Context context, View parentView, ShortVideoListener shortVideoListener) {
        this.context = context;
        this.parentView = parentView;
        this.shortVideoListener = shortVideoListener;
    }

    /**
     * Shows the soft keyboard for the given field after a 100 ms delay, so the request runs after
     * the input dialog that was just shown has been posted. Callers show the dialog first and then
     * call this.
     */
    final void showInputMethod(EditText editTextMessage) {
        if(handler == null){
            handler = new MyHandler(VideoClickPopup.this);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetched lazily because the comment popup's dismiss handler nulls it.
                if(imm == null){
                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                imm.showSoftInput(editTextMessage, 0);
            }
        }, 100l);

    }



    /**
     * 评论弹窗
     *
     * @param voShortVideosBean
     */
    public void showCommentPopupWindow(ShortVoiceBean.VoShortVideosBean voShortVideosBean) {
        // Unlike the share and gift popups, this one is not reused: each call inflates a new
        // layout and creates a new adapter.
        shortVideosBean = voShortVideosBean;
        View view = LayoutInflater.from(context).inflate(R.layout.rec_video_comment, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rec_video_comment);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        textView = (TextView) view.findViewById(R.id.comment_count);
        noncontent_text = (TextView) view.findViewById(R.id.noncontent_text);
        RelativeLayout comment_layout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context);
        View close_popup = view.findViewById(R.id.close_popup);
        ImageView close_popactivity = (ImageView) view.findViewById(R.id.close_popactivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        scoreTeamAdapter = new VideoCommentAdapter(context);
        recyclerView.setAdapter(scoreTeamAdapter);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentPopupWindow != null && commentPopupWindow.isShowing()) {
                    commentPopupWindow.dismiss();
                }
            }
        });
        close_popactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentPopupWindow != null && commentPopupWindow.isShowing()) {
                    commentPopupWindow.dismiss();
                }
            }
        });
        // The input dialog is created only when null. The popup's dismiss handler nulls it, so
        // each opening of the comment popup gets a new dialog with a new edit field and send
        // button.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(context, R.style.transparentFrameWindowStyle);
            View commentView = View.inflate(context, R.layout.put_comment_dialog, null);
            commentDialog.addContentView(commentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
            send_comment = (ImageView) commentView.findViewById(R.id.send_comment);
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clears focus and, after the same 100 ms delay used for showing it, hides the
                    // keyboard through the comment list's window token.
                    commentEdit.clearFocus();

                    if(handler == null){
                        handler = new MyHandler(VideoClickPopup.this);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(imm == null){
                                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            }
                            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 100l);
                }
            });
        }
        // Swaps the send icon between its normal and active images. Text that trims to empty, such
        // as "   ", counts as empty.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    send_comment.setImageResource(R.mipmap.send_coment_normal);
                } else {
                    send_comment.setImageResource(R.mipmap.send_comment_ress);
                }
            }
        });
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input sends nothing. The listener is told before the request
                // starts; the text is trimmed before it is posted.
                if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    if (shortVideoListener != null) {
                        shortVideoListener.showPutCommentDialog();
                    }
                    sendCommment(commentEdit, commentEdit.getText().toString().trim(), shortVideosBean.getId(), shortVideosBean);
                }
            }
        });
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the input dialog only if it is not already showing. Focus is requested
                // before show so the keyboard call has a focused target.
                if (commentDialog != null && !commentDialog.isShowing()) {
                    commentEdit.requestFocus();
                    commentDialog.show();
                    showInputMethod(commentEdit);
                }
            }
        });
        // Attaches the scroll listener that drives loading more pages.
        initData(linearLayoutManager);
        // The spinner is turned on before the first request on purpose. getRequestComment treats a
        // refreshing spinner as the mark of a first page: it resets the list and the count header
        // only in that case.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.setRefreshing(true);
                // Pull-to-refresh only resets the cursor. The old rows stay visible until the
                // response arrives and, because the spinner is still refreshing, clears them.
                loading = true;
                enableLoadMore = false;
                lastId = 0;
                getRequestComment(shortVideosBean, recyclerView, lastId);
            }
        });
        // Starts the first load with a fresh cursor. Load-more stays off until a full page
        // arrives.
        loading = true;
        enableLoadMore = false;
        lastId = 0;
        ShortVideoCommentsBeanList.clear();
        scoreTeamAdapter.clear();
        getRequestComment(shortVideosBean, recyclerView, lastId);

        scoreTeamAdapter.setOnItemClickLister(new CommentItemClickListener(this));
        commentPopupWindow = new PopupWindow(view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        commentPopupWindow.setOutsideTouchable(false);
        commentPopupWindow.setFocusable(true);
        // A background drawable is set so the focusable window handles touches and the back key
        // the way PopupWindow does when it has a background.
        commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets paging and drops the view references. A late page response sees mSwipeRefresh as
        // null and is ignored, and the next show builds everything again.
        commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loading = false;
                enableLoadMore = false;
                lastId = 0;
                ShortVideoCommentsBeanList.clear();
                scoreTeamAdapter.clear();
                scoreTeamAdapter = null;
                commentPopupWindow = null;
                mSwipeRefresh = null;
                recyclerView = null;
                scoreTeamAdapter = null;
                noncontent_text = null;
                listDialog = null;
                replayListDialog = null;
                commentDialog = null;
                commentEdit = null;
                send_comment= null;
                imm = null;

            }
        });
        if (!commentPopupWindow.isShowing()) {
            commentPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 发布评论
     */
    private void sendCommment(EditText editText, String value, int video_Id, ShortVoiceBean.VoShortVideosBean voShortVideosBean) {
        // Builds the request body. For example, video 42 with text "hi" in reply to comment 7
        // gives {"shortVideo":{"id":42},"content":"hi","replyCommentId":"7"}. The reply id is sent
        // as a string, and the field is left out for a top-level comment.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", video_Id);
            jsonObject.put("shortVideo", jsonObject1);
            jsonObject.put("content", value);
            if(!TextUtils.isEmpty(replayId)){
                jsonObject.put("replyCommentId",replayId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Network errors are ignored: the dialog stays open with the text kept.
        HttpNetUtils.sendShortVideoComment(jsonObject)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.i("jdoe", "发布评论" + s);
                    try {
                        JSONObject jsonResponse = new JSONObject(s);
                        // A response without "result" or "message" throws JSONException. The
                        // exception is caught and logged, and the UI is left unchanged.
                        boolean result = jsonResponse.getBoolean("result");
                        String message = jsonResponse.getString("message");
                        if (result) {
                            // Top-level comment. A local row is built from the server's new id,
                            // the text and the current user's stored profile, then put first in
                            // the mirror list, and the adapter is reset to the whole list.
                            if(TextUtils.isEmpty(replayId)){
                                VideoCommentBean.ShortVideoCommentsBean shortVideoCommentsBean = new VideoCommentBean.ShortVideoCommentsBean();
                                shortVideoCommentsBean.setId(jsonResponse.getInt("shortVideoCommentId"));
                                shortVideoCommentsBean.setContent(value);
                                shortVideoCommentsBean.setPraise(false);
                                shortVideoCommentsBean.setPraiseCount(0);
                                shortVideoCommentsBean.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                VideoCommentBean.ShortVideoCommentsBean.UserBean userBean = new VideoCommentBean.ShortVideoCommentsBean.UserBean();
                                userBean.setId(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId());
                                userBean.setUserName(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName());
                                userBean.setAvatarOssUrl(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getAvatarOssUrl());
                                shortVideoCommentsBean.setUser(userBean);
                                shortVideoCommentsBean.setVoShortVideoComment(null);
                                // Gives the page object an empty list if it had none. This
                                // dereferences videoCommentBean, so it depends on a page having
                                // been parsed first.
                                if (videoCommentBean.getShortVideoComments() == null) {
                                    List<VideoCommentBean.ShortVideoCommentsBean> list = new ArrayList<>();
                                    videoCommentBean.setShortVideoComments(list);
                                }
                                ShortVideoCommentsBeanList.add(0, shortVideoCommentsBean);
                                // The adapter may have been nulled by an earlier dismiss, so a new
                                // one is created and attached before its data is set.
                                if (scoreTeamAdapter == null) {
                                    scoreTeamAdapter = new VideoCommentAdapter(context);
                                    recyclerView.setAdapter(scoreTeamAdapter);
                                }
                                scoreTeamAdapter.setData(ShortVideoCommentsBeanList);
                            }else{
                                // Reply branch. It builds the same row but attaches the quoted
                                // comment, and it uses the existing adapter without the null check
                                // above.
                                VideoCommentBean.ShortVideoCommentsBean shortVideoCommentsBean = new VideoCommentBean.ShortVideoCommentsBean();
                                shortVideoCommentsBean.setId(jsonResponse.getInt("shortVideoCommentId"));
                                shortVideoCommentsBean.setContent(value);
                                shortVideoCommentsBean.setPraise(false);
                                shortVideoCommentsBean.setPraiseCount(0);
                                shortVideoCommentsBean.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                VideoCommentBean.ShortVideoCommentsBean.UserBean userBean = new VideoCommentBean.ShortVideoCommentsBean.UserBean();
                                userBean.setId(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId());
                                userBean.setUserName(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getUserName());
                                userBean.setAvatarOssUrl(CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getAvatarOssUrl());
                                shortVideoCommentsBean.setUser(userBean);
                                shortVideoCommentsBean.setVoShortVideoComment(null);
                                if (videoCommentBean.getShortVideoComments() == null) {
                                    List<VideoCommentBean.ShortVideoCommentsBean> list = new ArrayList<>();
                                    videoCommentBean.setShortVideoComments(list);
                                }
                                shortVideoCommentsBean.setVoShortVideoComment(replayShortVideoCommentsBean);
                                ShortVideoCommentsBeanList.add(0, shortVideoCommentsBean);
                                scoreTeamAdapter.setData(ShortVideoCommentsBeanList);
                            }
                            // After any successful send, the input and icon are reset and the
                            // count is raised by one; for example, 12 becomes 13 and the header
                            // shows "13条评论". The listener is notified, reply mode is cleared, the
                            // list is shown instead of the empty text, and the dialog is closed.
                            commentEdit.setText("");
                            commentEdit.setHint("说点什么吧");
                            send_comment.setImageResource(R.mipmap.send_coment_normal);
                            shortVideosBean.setVideoCommentNum(shortVideosBean.getVideoCommentNum() + 1);
                            textView.setText(shortVideosBean.getVideoCommentNum() + "条评论");
                            if (shortVideoListener != null) {
                                shortVideoListener.addCommentVideo(shortVideosBean);
                            }
                            replayId = "";
                            mSwipeRefresh.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                            commentDialog.dismiss();
                        } else {
                            // The server refused the comment; its message is shown and the input
                            // stays as it is.
                            Utils.showToast(context, message, Toast.LENGTH_SHORT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {

                });

    }

    private void initData(LinearLayoutManager linearLayoutManager) {

        // Loads more when scrolling stops or starts at the end. With 20 rows and the last visible
        // position 19, 20 <= 20 holds, so the cursor becomes the id of the last comment in the
        // mirror list. Without more pages, a "no more" toast appears on every such state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!loading) {
                    if (totalItemCount <= (lastVisibleItem + 1)) {
                        if (enableLoadMore) {
                            lastId = ShortVideoCommentsBeanList.get(ShortVideoCommentsBeanList.size() - 1).getId();
                            loading = true;
                            getRequestComment(shortVideosBean, recyclerView, lastId);
                        } else {
                            Utils.showToast(context, "没有更多评论..", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Caches the layout positions for the state-change check above. Nothing is loaded
                // here.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

        });

    }

    /**
     * Fetches one page for the video after the given cursor and parses it with Gson on the main
     * thread. The recyclerView parameter shadows the field and is only used to attach a
     * replacement adapter.
     */
    public void getRequestComment(ShortVoiceBean.VoShortVideosBean voShortVideosBean, RecyclerView recyclerView, int lastId) {
        HttpNetUtils.getShortVideoComment(voShortVideosBean.getId(), lastId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("jdoe", "评论列表" + s);
                    // A null spinner means the popup was dismissed while the request was pending,
                    // so the response is dropped.
                    if (mSwipeRefresh == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    videoCommentBean = gson.fromJson(s, VideoCommentBean.class);
                    // A refreshing spinner marks a first load or a pull-to-refresh. The header
                    // takes the server's count, the video's count is synced and reported if it
                    // differs, old rows are removed, and the spinner stops. This runs before the
                    // result check, so a page with result false still stops the spinner.
                    if (mSwipeRefresh.isRefreshing()) {
                        textView.setText(videoCommentBean.getCommentCount() + "条评论");
                        if (videoCommentBean.getCommentCount() != shortVideosBean.getVideoCommentNum()) {
                            shortVideosBean.setVideoCommentNum(videoCommentBean.getCommentCount());
                            if (shortVideoListener != null) {
                                shortVideoListener.addCommentVideo(shortVideosBean);
                            }
                        }
                        ShortVideoCommentsBeanList.clear();
                        scoreTeamAdapter.clear();
                        mSwipeRefresh.setRefreshing(false);
                    }

                    if (videoCommentBean.isResult()) {
                        commentCount = videoCommentBean.getCommentCount();
                        // Non-empty page: rows are appended to both the mirror list and the
                        // adapter, and the list is shown in place of the empty text.
                        if (videoCommentBean.getShortVideoComments() != null && videoCommentBean.getShortVideoComments().size() > 0) {
                            ShortVideoCommentsBeanList.addAll(videoCommentBean.getShortVideoComments());
                            mSwipeRefresh.setVisibility(View.VISIBLE);
                            noncontent_text.setVisibility(View.GONE);
                            if (scoreTeamAdapter == null) {
                                scoreTeamAdapter = new VideoCommentAdapter(context);
                                recyclerView.setAdapter(scoreTeamAdapter);
                            }
                            scoreTeamAdapter.addData(videoCommentBean.getShortVideoComments());
                            // Page-size rule: 10 or more rows allow another request, for example
                            // 10 turns load-more on and 9 turns it off.
                            if(videoCommentBean.getShortVideoComments().size() >= 10){
                                enableLoadMore = true;
                            }else{
                                enableLoadMore = false;
                            }
                        } else {
                            // An empty page keeps the list visible if earlier pages loaded rows.
                            // The empty text appears only when nothing was loaded at all.
                            if (ShortVideoCommentsBeanList.size() > 0) {
                                mSwipeRefresh.setVisibility(View.VISIBLE);
                                noncontent_text.setVisibility(View.GONE);
                            } else {
                                mSwipeRefresh.setVisibility(View.GONE);
                                noncontent_text.setVisibility(View.VISIBLE);
                            }
                            enableLoadMore = false;
                            Utils.showToast(context, "没有更多评论了", Toast.LENGTH_SHORT);
                        }
                    }
                    // Cleared for every parsed response, successful or not, so scrolling can
                    // request again.
                    loading = false;
                }, throwable -> {
                    // On failure the in-flight flag and the spinner are reset so the user can
                    // retry by scrolling or pulling. The cursor is unchanged.
                    loading = false;
                    if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * 分享弹窗
     *
     * @param voShortVideo
     */
    public void showSharePopupWindow(ShortVoiceBean.VoShortVideosBean voShortVideo) {
        // The window and its listeners are built once. The listeners read shortVideosBean when
        // clicked, so later calls with another video need no rebuild.
        shortVideosBean = voShortVideo;
        if (sharePopupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_short_video_layout, null);
            img_share_wefriend = (ImageView) view.findViewById(R.id.share_video_wefriend);
            img_share_wechat = (ImageView) view.findViewById(R.id.share_video_wechat);
            img_save_video = (ImageView) view.findViewById(R.id.save_video);
            img_jubao = (ImageView) view.findViewById(R.id.jubao_video);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_cancel_video);
            sharePopupWindow = new PopupWindow(view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            img_share_wefriend.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Shares to the WEIXIN_CIRCLE platform. ShareUtils returns a string that is
                    // used as a local image path; an empty result shows a network toast. The
                    // WEIXIN client must be installed, and a missing file makes the click do
                    // nothing. The share count is raised and reported as soon as share() is
                    // called, not on a share result.
                    if(umShareAPI==null){
                        umShareAPI = UMShareAPI.get(context);
                    }
                    String share_url = ShareUtils.getInstance().getShareUrl(context, "https://www.share.example//download/skipToDownload");
                    if (TextUtils.isEmpty(share_url)) {
                        Utils.showToast(context, "网络异常", Toast.LENGTH_SHORT);
                    }else{
                        if (!umShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                            Utils.showToast(context, "请先安装微信客户端", Toast.LENGTH_SHORT);
                        } else {
                            File file = new File(share_url);
                            if (file.exists()) {
                                UMImage image = new UMImage(context, file);
                                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share();
                                shortVideosBean.setShareNum(shortVideosBean.getShareNum()+1);
                                if (shortVideoListener != null) {
                                    shortVideoListener.addCommentVideo(shortVideosBean);
                                }
                            }
                        }
                    }
                }
            });
            img_share_wechat.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Same flow as the button above, but it targets the WEIXIN platform itself.
                    if(umShareAPI==null){
                        umShareAPI = UMShareAPI.get(context);
                    }
                    String  share_url = ShareUtils.getInstance().getShareUrl(context, "https://www.share.example//download/skipToDownload");
                    if (TextUtils.isEmpty(share_url)) {
                        Utils.showToast(context, "网络异常", Toast.LENGTH_SHORT);
                    }else{
                        if (!umShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                            Utils.showToast(context, "请先安装微信客户端", Toast.LENGTH_SHORT);
                        } else {
                            File file = new File(share_url);
                            if (file.exists()) {
                                UMImage image = new UMImage(context, file);
                                new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).share();
                                shortVideosBean.setShareNum(shortVideosBean.getShareNum()+1);
                                if (shortVideoListener != null) {
                                    shortVideoListener.addCommentVideo(shortVideosBean);
                                }
                            }
                        }
                    }
                }
            });
            img_save_video.setOnClickListener(new SaveVideoClickListener(this));
            img_jubao.setOnClickListener(new ReportVideoClickListener(this));
            relativeLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Dismisses and nulls the window, so the next showSharePopupWindow inflates a
                    // new one.
                    if (sharePopupWindow != null) {
                        sharePopupWindow.dismiss();
                        sharePopupWindow = null;
                    }
                }
            });
        }
        if (!sharePopupWindow.isShowing()) {
            sharePopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Downloads the file into shortVideo/video under FileUtils' storage directory, using the given
     * name. The listener's start and finish calls bracket the request on both success and error. A
     * saved file is handed to FileUtils.updatePhotoMedia before the success toast.
     */
    final void DownVideo(String url, String video_name) {
        if (shortVideoListener != null) {
            shortVideoListener.downloadVideoStart();
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(FileUtils.getStorageDirectory() + File.separator + "shortVideo" + File.separator + "video", video_name) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (shortVideoListener != null) {
                            shortVideoListener.downloadVideoFinish();
                        }
                        Utils.showToast(context, "保存失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only passed to the base class; nothing is shown.
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (shortVideoListener != null) {
                            shortVideoListener.downloadVideoFinish();
                        }
                        FileUtils.updatePhotoMedia(response, context);
                        Utils.showToast(context, "保存成功", Toast.LENGTH_SHORT);
                    }

                });
    }



    /**
     * 礼物弹窗
     *
     * @param voShortVideos
     */
    public void showGiftPopupWindow(ShortVoiceBean.VoShortVideosBean voShortVideos) {
        // Built once and reused. Each option only shows a toast naming its rose count; nothing is
        // sent.
        shortVideosBean = voShortVideos;
        if (giftPopupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_flower_layout, null);
            img_9 = (ImageView) view.findViewById(R.id.flower_9);
            img_99 = (ImageView) view.findViewById(R.id.flower_99);
            img_666 = (ImageView) view.findViewById(R.id.flower_666);
            img_999 = (ImageView) view.findViewById(R.id.flower_999);
            giftPopupWindow = new PopupWindow(view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            giftPopupWindow.setFocusable(true);
            giftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            img_9.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                 Toast.makeText(context,"9朵玫瑰",Toast.LENGTH_SHORT).show();
                }
            });
            img_99.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Toast.makeText(context,"99朵玫瑰",Toast.LENGTH_SHORT).show();
                }
            });
            img_666.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Toast.makeText(context,"666朵玫瑰",Toast.LENGTH_SHORT).show();
                }
            });
            img_999.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Toast.makeText(context,"999朵玫瑰",Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (!giftPopupWindow.isShowing()) {
            giftPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * A Handler that holds its owner through a weak reference. It handles no messages and is only
     * used to run postDelayed runnables on the thread that created it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VideoClickPopup> mActivity;

        public MyHandler(VideoClickPopup activity) {
            mActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Handles taps on comment rows. A tap on the user's own row opens a delete menu, any other row
     * opens a reply menu, and a tap on the praise view sends a like. Each menu dialog is built
     * once per comment-popup session; the dismiss handler nulls them.
     */
    static class CommentItemClickListener implements VideoCommentAdapter.OnItemClickLister {
        final VideoClickPopup popup;

        CommentItemClickListener(VideoClickPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Own comments can be deleted, other users' comments can be replied to
            if (this.popup.ShortVideoCommentsBeanList.get(position).getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(this.popup.context).getId()) {
                // The position is stored on the popup rather than captured, because the reused
                // dialog's callback must act on the most recently tapped row.
                this.popup.deletePosition = position;
                if (this.popup.listDialog == null) {
                    List<String> mList = new ArrayList<>();
                    mList.add("删除");
                    ListDialog.Builder builder = new ListDialog.Builder(this.popup.context, mList, 0);
                    builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                        @Override
                        public void onItemClick(Dialog dialog, View view, int dposition) {
                            switch (dposition) {
                                case 0:
                                    popup.listDialog.cancel();
                                    // Deletes by the comment's server id. On success the same
                                    // index is removed from the adapter and from the mirror list,
                                    // keeping positions aligned. The count drops by one and is
                                    // reported, and the empty text shows once the list is empty. A
                                    // response with result false shows a failure toast.
                                    HttpNetUtils.deleteVideoComment(popup.ShortVideoCommentsBeanList.get(popup.deletePosition).getId()).doOnSubscribe(() -> {
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                                        MsgDeleteBean msgDeleteBean = new Gson().fromJson(s, MsgDeleteBean.class);
                                        LogUtil.d("videocommentDete", "json:" + s);
                                        if (msgDeleteBean.isResult()) {
                                            Utils.showToast(popup.context, "删除成功", Toast.LENGTH_LONG);
                                            popup.scoreTeamAdapter.deleteItem(popup.deletePosition);
                                            popup.ShortVideoCommentsBeanList.remove(popup.deletePosition);
                                            popup.shortVideosBean.setVideoCommentNum(popup.shortVideosBean.getVideoCommentNum() - 1);
                                            popup.textView.setText(popup.shortVideosBean.getVideoCommentNum() + "条评论");
                                            if (popup.shortVideoListener != null) {
                                                popup.shortVideoListener.addCommentVideo(popup.shortVideosBean);
                                            }
                                            if (popup.ShortVideoCommentsBeanList.size() == 0) {
                                                popup.mSwipeRefresh.setVisibility(View.GONE);
                                                popup.noncontent_text.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            popup.mSwipeRefresh.setVisibility(View.VISIBLE);
                                            popup.noncontent_text.setVisibility(View.GONE);
                                            return;
                                        }
                                        Utils.showToast(popup.context, "删除失败", Toast.LENGTH_LONG);
                                    }, throwable -> throwable.printStackTrace());
                                    return;
                                default:
                                    return;
                            }
                        }

                        @Override
                        public void onItemLongClick(Dialog dialog, View view, int position) {
                        }
                    });
                    this.popup.listDialog = builder.create();
                }
                this.popup.listDialog.show();
                return;
            }
            // Any row not owned by the current user gets the reply menu.
            this.popup.replayPosition = position;
            if (this.popup.replayListDialog == null) {
                List<String> mList = new ArrayList<>();
                mList.add("回复");
                ListDialog.Builder builder = new ListDialog.Builder(this.popup.context, mList, 0);
                builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int dposition) {
                        switch (dposition) {
                            case 0:
                                popup.replayListDialog.cancel();
                                // Opens the input dialog in reply mode: the field is cleared and
                                // its hint shows "回复 <name> : ". replayId and the quoted bean are
                                // set so the next send takes the reply branch. This needs the
                                // comment popup to be open, since commentDialog is null after it
                                // is dismissed.
                                popup.commentDialog.show();
                                popup.showInputMethod(popup.commentEdit);
                                popup.commentEdit.setText("");
                                popup.commentEdit.setHint("回复 " + popup.ShortVideoCommentsBeanList.get(popup.replayPosition).getUser().getUserName() + " : ");
                                popup.replayId = "" + popup.ShortVideoCommentsBeanList.get(popup.replayPosition).getId();
                                popup.replayShortVideoCommentsBean = popup.ShortVideoCommentsBeanList.get(popup.replayPosition);
                                return;
                            default:
                                return;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {
                    }
                });
                this.popup.replayListDialog = builder.create();
            }
            this.popup.replayListDialog.show();
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemViewClick(View view, int poition) {
            // Likes a comment. The body is {"shortVideoComment":{"id":"7"}} for comment 7, with
            // the id sent as a string. On success the row is marked praised, its count goes up by
            // one, and only that row is refreshed with a change payload. A refusal shows the
            // server's message, and a network error shows a retry toast.
            this.popup.praisePosition = poition;
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonUserobj = new JSONObject();
            try {
                jsonUserobj.put("id", "" + this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition).getId());
                LogUtil.i("getCommnetId", this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition).getId() + "");
                jsonObject.put("shortVideoComment", jsonUserobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpNetUtils.commentZan(jsonObject).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                try {
                    LogUtil.d("videoCommentZan", "videoCommentZan=s=>" + s);
                    JSONObject allJson = new JSONObject(s);
                    boolean result = allJson.getBoolean("result");
                    String message = allJson.getString("message");
                    if (result) {
                        this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition).setPraise(true);
                        this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition).setPraiseCount(this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition).getPraiseCount() + 1);
                        this.popup.scoreTeamAdapter.notifyItemChanged(this.popup.praisePosition, this.popup.videoCommentBean);
                        return;
                    }
                    Utils.showToast(this.popup.context, message, Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, throwable -> {
                Utils.showToast(this.popup.context, "没有网络，请重试", Toast.LENGTH_SHORT);
                throwable.printStackTrace();
            });
        }
    }

    static class SaveVideoClickListener extends NoDoubleClickListener {
        final VideoClickPopup popup;

        SaveVideoClickListener(VideoClickPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The local name is the OSS key minus its first six characters; for example,
            // "abcdef123" gives "123". If a file exists at that path, the click only shows the
            // success toast. Otherwise both storage permissions are requested, and once they are
            // granted the key appended to the download base is fetched as "123.mp4". Denial does
            // nothing.
            File file = new File(this.popup.shortVideosBean.getOsskey().substring(6));
            if (file == null || !file.exists()) {
                if (this.popup.rxPermissions == null) {
                    this.popup.rxPermissions = new RxPermissions((Activity) this.popup.context);
                }
                this.popup.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted.booleanValue()) {
                        this.popup.DownVideo("https://video-storage.example/" + this.popup.shortVideosBean.getOsskey(), this.popup.shortVideosBean.getOsskey().substring(6) + ".mp4");
                    }
                });
                return;
            }
            Utils.showToast(this.popup.context, "保存成功", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 分享弹窗里的“举报”：确认后提交举报
     */
    static class ReportVideoClickListener extends NoDoubleClickListener {
        final VideoClickPopup popup;

        ReportVideoClickListener(VideoClickPopup popup) {
            this.popup = popup;
        }

        /**
         * Dismisses the share window without nulling it, then shows a confirm dialog that is built
         * once. The confirm callback reads shortVideosBean when pressed, so it reports the video
         * currently targeted, together with that video's uploader id. Only a response with result
         * true shows a toast, carrying the server's message; failures are only logged.
         */
        @Override
        public void onNoDoubleClick(View v) {
            if (popup.sharePopupWindow != null) {
                popup.sharePopupWindow.dismiss();
            }
            if (popup.reportDialog == null) {
                popup.reportDialog = new EnsureDialog((Activity) popup.context, "确定举报该视频吗？", "取消", "举报",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.reportDialog.getDialog().cancel();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.reportDialog.getDialog().cancel();
                                HttpNetUtils.sendReport(popup.shortVideosBean.getId(), popup.shortVideosBean.getUser().getId()).doOnSubscribe(() -> {
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {
                                            try {
                                                JSONObject jsonResponse = new JSONObject(s);
                                                if (jsonResponse.getBoolean("result")) {
                                                    Toast.makeText(YoMoApplication.mNowContext, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }, throwable -> throwable.printStackTrace());
                            }
                        });
            }
            popup.reportDialog.getDialog().show();
        }
    }
}
