/*
 * Shows and manages the comment thread of one short video. initView reads shortVideoId and
 * commentId from the intent extras, wires the views and loads the first page through getData;
 * reaching the bottom of the list loads the next page. Loaded and newly posted comments collect in
 * commentsBeanList1, which the item listeners index by adapter position, so it must keep the same
 * order as the adapter's rows. Tapping your own comment offers deletion, tapping someone else's
 * prepares a reply that sendCommment then posts, and the item's inner view sends a praise. Network
 * results come back on the main thread through RxJava and are parsed with Gson or org.json.
 */
package cn.com.sysato.libcommon;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.dingge.bean.MsgDeleteBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.listener.OnRecyclerViewScrollListener;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class CommentShortActivity extends BaseActivity {
    private RecyclerView recyclerView;
    CommentClickAdapter commentClickAdapter;
    TextView text_count;
    /**
     * Holds only the page returned by the latest getData response and is replaced on every
     * successful load.
     */
    private List<CommentClickBean.ShortVideoCommentsBean> commentsBeanList = new ArrayList<>();
    /**
     * Cumulative list of every loaded page plus comments posted here, newest local posts first;
     * list positions from the adapter are looked up here.
     */
    List<CommentClickBean.ShortVideoCommentsBean> commentsBeanList1 = new ArrayList<>();
    CommentClickBean commentClickBean;
    EditText editText;
    private ImageView imageView, img_close;
    private int shortVideoId;
    /**
     * Sent to getCommentListDetail as a paging anchor: first taken from the intent, then replaced
     * by the adapter's last comment id before each further page.
     */
    private int commentId;
    private int lastId = 0;
    ListDialog listDialog;
    ListDialog replayListDialog;
    /**
     * Positions are saved when a dialog is opened and read back when a dialog option is picked,
     * because the dialog callback only reports the option index, not the list row.
     */
    int deletePosition, praisePosition, replayPosition;
    /**
     * Id of the comment being replied to, as a string; while null, JSONObject.put leaves
     * replyCommentId out of the request body.
     */
    String reply_content = null;
    /**
     * The comment being answered; attached to the locally built reply so the new row carries what
     * it replies to.
     */
    CommentClickBean.ShortVideoCommentsBean replayShortVideoCommentsBean = null;
    /**
     * Formats the creation time of comments built locally after a successful post, for example 2
     * seconds past noon on a given day becomes "yyyy-MM-dd 12:00:02".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 1 posts a top-level comment, 2 posts a reply; the reply dialog sets it to 2 and sendCommment
     * branches on it.
     */
    int type = 1;
    String replayId = "";
    /**
     * Page number sent with each list request, starting at 1 and raised by one before each
     * bottom-of-list load.
     */
    int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_short;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same exit animation as the close button; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.end_anim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rec_comment);
        text_count = (TextView) findViewById(R.id.count_coment);
        editText = (EditText) findViewById(R.id.comment_edit);
        imageView = (ImageView) findViewById(R.id.send_comment);
        img_close = (ImageView) findViewById(R.id.close_activ);
        // getExtras() must be present; a missing key makes getInt return 0.
        shortVideoId = getIntent().getExtras().getInt("shortVideoId");
        commentId = getIntent().getExtras().getInt("commentId");
        LogUtil.i("videoId", shortVideoId + "");

        commentClickAdapter = new CommentClickAdapter(this);

        // The result is delivered on the main thread, so its callback runs only after initView
        // returns, when the adapter is already attached.
        getData();

        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // The next request is anchored on the last comment shown: if that comment has id
                // 57, the second load sends commentId 57 with page 2.
                page++;
                commentId = commentClickAdapter.getLastCommentId();
                getData();
            }
        });
        img_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.end_anim);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commentClickAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged sees the text before the edit and onTextChanged sees it after,
                // so the icon ends up matching the new text: pressed image when it has non-blank
                // content, normal image otherwise.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    imageView.setImageResource(R.mipmap.send_coment_normal);
                } else {
                    imageView.setImageResource(R.mipmap.send_comment_ress);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    imageView.setImageResource(R.mipmap.send_coment_normal);
                } else {
                    imageView.setImageResource(R.mipmap.send_comment_ress);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected with a toast; any other text is
                // posted.
                if ("".equals(editText.getText().toString())) {
                    Toast.makeText(CommentShortActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendCommment();
                }
            }
        });
        commentClickAdapter.setOnItemClickLister(new CommentItemClickListener(this));
    }

    /**
     * Builds a body of the form
     * {"shortVideo":{"id":shortVideoId},"content":text,"replyCommentId":id}, posts it, and on
     * success inserts the new comment at the top locally instead of reloading the list.
     */
    private void sendCommment() {
        JSONObject jsonObject = new JSONObject();

        try {

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id", shortVideoId);
                jsonObject.put("shortVideo", jsonObject1);
                jsonObject.put("content", editText.getText());
                jsonObject.put("replyCommentId", reply_content);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpNetUtils.sendShortVideoComment(jsonObject)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String shortCommentMsg = (String) o;
                    LogUtil.i("sssssdd", shortCommentMsg);
                    try {
                        JSONObject jsonObject11 = new JSONObject(shortCommentMsg);
                        // The response must carry "result" and "message"; a missing key throws
                        // JSONException, which is only printed, so nothing on screen changes.
                        boolean result = jsonObject11.getBoolean("result");
                        String msg = jsonObject11.getString("message");
                        if (result) {
                            // Counted before the insertion below, so it equals the list size once
                            // the new comment is added, for example 14 loaded comments give
                            // "15条评论".
                            int countComment = commentsBeanList1.size() + 1;


                            text_count.setText(countComment + "条评论");
                            // A top-level post shows the server's message and builds the row from
                            // the returned shortVideoCommentId, the typed text, the current time
                            // and the user stored in shared preferences.
                            if (type == 1) {


                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                CommentClickBean.ShortVideoCommentsBean shortVideoCommentsBean = new CommentClickBean.ShortVideoCommentsBean();
                                shortVideoCommentsBean.setId(jsonObject11.getInt("shortVideoCommentId"));
                                shortVideoCommentsBean.setContent(editText.getText().toString());
                                shortVideoCommentsBean.setPraise(false);
                                shortVideoCommentsBean.setPraiseCount(0);
                                shortVideoCommentsBean.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                CommentClickBean.ShortVideoCommentsBean.UserBean userBean = new CommentClickBean.ShortVideoCommentsBean.UserBean();
                                userBean.setId(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId());
                                userBean.setUserName(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName());
                                userBean.setAvatarOssUrl(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl());
                                shortVideoCommentsBean.setUser(userBean);
                                shortVideoCommentsBean.setVoShortVideoComment(null);
                                if (commentsBeanList1.size() == 0) {
                                    commentsBeanList1 = new ArrayList<>();

                                }
                                // Index 0 puts the new comment first, shifting every later
                                // position by one in both the list and the adapter.
                                commentsBeanList1.add(0, shortVideoCommentsBean);
                                if (commentClickAdapter == null) {
                                    commentClickAdapter = new CommentClickAdapter(this);
                                    recyclerView.setAdapter(commentClickAdapter);
                                }
                                // The adapter receives the whole cumulative list so its rows line
                                // up with commentsBeanList1 for later clicks and deletions.
                                commentClickAdapter.setData(commentsBeanList1);


                            } else {
                                // A reply builds the same row but links it to
                                // replayShortVideoCommentsBean, and shows no toast.
                                CommentClickBean.ShortVideoCommentsBean shortVideoCommentsBean = new CommentClickBean.ShortVideoCommentsBean();
                                shortVideoCommentsBean.setId(jsonObject11.getInt("shortVideoCommentId"));
                                shortVideoCommentsBean.setContent(editText.getText().toString());
                                shortVideoCommentsBean.setPraise(false);
                                shortVideoCommentsBean.setPraiseCount(0);
                                shortVideoCommentsBean.setCreateDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                CommentClickBean.ShortVideoCommentsBean.UserBean userBean = new CommentClickBean.ShortVideoCommentsBean.UserBean();
                                userBean.setId(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId());
                                userBean.setUserName(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName());
                                userBean.setAvatarOssUrl(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl());
                                shortVideoCommentsBean.setUser(userBean);
                                shortVideoCommentsBean.setVoShortVideoComment(null);
                                if (commentsBeanList1.size() == 0) {
                                    commentsBeanList1 = new ArrayList<>();

                                }
                                shortVideoCommentsBean.setVoShortVideoComment(replayShortVideoCommentsBean);


                                commentsBeanList1.add(0, shortVideoCommentsBean);
                                commentClickAdapter.setData(commentsBeanList1);


                            }
                            // The keyboard is hidden and the field cleared only after a successful
                            // result; a failed post keeps the typed text.
                            hideSoftKeyboard();
                            if (editText.getText().toString() != null) {
                                editText.setText("");
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {

                });


    }

    /**
     * Requests the current page for shortVideoId anchored on commentId, parses it into
     * CommentClickBean and, on success, appends it to commentsBeanList1 and to the adapter. The
     * count label shows how many comments are loaded so far, for example pages of 10 and 4 give
     * "14条评论". An empty page shows the "no more" toast and changes nothing else.
     */
    private void getData() {
        HttpNetUtils.getCommentListDetail(shortVideoId, commentId, page)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String s = (String) o;
                    LogUtil.i("ssstest", s);
                    LogUtil.i("pagepage", page + "");

                    Gson gson = new Gson();
                    commentClickBean = gson.fromJson(s, CommentClickBean.class);

                    if (commentClickBean.isResult()) {
                        commentsBeanList = commentClickBean.getShortVideoComments();
                        commentsBeanList1.addAll(commentsBeanList);
                        text_count.setText(commentsBeanList1.size() + "条评论");
                        if (commentsBeanList.size() > 0) {
                            commentClickAdapter.addData(commentsBeanList);
                        } else {
                            Toast.makeText(this, "没有更多信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                    LogUtil.i("commentutils", s);

                }, throwable -> {
                    // A failed request is only printed; page stays raised, so the next bottom
                    // scroll asks for the following page.
                    throwable.printStackTrace();
                });
    }

    /**
     * 评论页的评论点击：自己的评论可删除（DeleteCommentDialogListener），别人的可回复；点赞评论
     */
    static class CommentItemClickListener implements VideoCommentAdapter.OnItemClickLister {
        final CommentShortActivity activity;

        CommentItemClickListener(CommentShortActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Relies on commentsBeanList1 having the same order as the adapter rows.
            CommentClickBean.ShortVideoCommentsBean comment = activity.commentsBeanList1.get(position);
            // Ownership is decided by comparing the comment's user id with the id stored for the
            // current user.
            if (comment.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(activity).getId()) {
                activity.deletePosition = position;
                // Each dialog is created once and reused; the saved position is updated before
                // every show so the reused dialog acts on the latest tapped row.
                if (activity.listDialog == null) {
                    List<String> mList = new ArrayList<>();
                    mList.add("删除");
                    activity.listDialog = new ListDialog.Builder(activity, mList, 0)
                            .SetOnItemClickLister(new DeleteCommentDialogListener(this)).create();
                }
                activity.listDialog.show();
                return;
            }
            activity.replayPosition = position;
            if (activity.replayListDialog == null) {
                List<String> mList = new ArrayList<>();
                mList.add("回复");
                activity.replayListDialog = new ListDialog.Builder(activity, mList, 0)
                        .SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                            @Override
                            public void onItemClick(Dialog dialog, View view, int dposition) {
                                // Picking "回复" switches sending to reply mode, stores the target
                                // comment and its id, clears the field and shows a "回复 name : "
                                // hint with focus on the field.
                                activity.replayListDialog.cancel();
                                CommentClickBean.ShortVideoCommentsBean replied = activity.commentsBeanList1.get(activity.replayPosition);
                                activity.type = 2;
                                activity.replayId = "" + replied.getId();
                                activity.reply_content = activity.replayId;
                                activity.replayShortVideoCommentsBean = replied;
                                activity.editText.setText("");
                                activity.editText.setHint("回复 " + replied.getUser().getUserName() + " : ");
                                activity.editText.requestFocus();
                            }

                            @Override
                            public void onItemLongClick(Dialog dialog, View view, int position) {
                            }
                        }).create();
            }
            activity.replayListDialog.show();
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemViewClick(View view, int position) {
            // Tapping the item's inner view praises the comment; the body has the form
            // {"shortVideoComment":{"id":"<id>"}} with the id sent as a string.
            activity.praisePosition = position;
            CommentClickBean.ShortVideoCommentsBean comment = activity.commentsBeanList1.get(position);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("shortVideoComment", new JSONObject().put("id", "" + comment.getId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpNetUtils.commentZan(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                try {
                    JSONObject answer = new JSONObject(s);
                    if (answer.getBoolean("result")) {
                        // On success the bean is marked praised with its count raised by one, and
                        // only that row is redrawn; repeated taps each send a new request.
                        comment.setPraise(true);
                        comment.setPraiseCount(comment.getPraiseCount() + 1);
                        activity.commentClickAdapter.notifyItemChanged(position);
                        return;
                    }
                    // When the server refuses, its message is shown and the row stays unchanged.
                    Utils.showToast(activity, answer.getString("message"), Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, Throwable::printStackTrace);
        }
    }

    /**
     * Handles the delete dialog; it reaches the activity through the item listener that created
     * it.
     */
    static class DeleteCommentDialogListener implements ListDialog.Builder.OnItemClickLister {
        final CommentItemClickListener itemClickListener;

        DeleteCommentDialogListener(CommentItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onItemClick(Dialog dialog, View view, int dposition) {
            switch (dposition) {

                // Index 0 is the only option, "删除"; other indexes do nothing.
                case 0:
                    this.itemClickListener.activity.listDialog.cancel();
                    // The id of the comment at deletePosition is sent to the server, and the list
                    // is only changed after the response arrives.
                    HttpNetUtils.deleteVideoComment(this.itemClickListener.activity.commentsBeanList1.get(this.itemClickListener.activity.deletePosition).getId()).doOnSubscribe(() -> {
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        Gson gsons = new Gson();
                        MsgDeleteBean bean = gsons.fromJson(s, MsgDeleteBean.class);
                        LogUtil.d("videocommentDete", "json:" + s);
                        if (bean.isResult()) {
                            Utils.showToast(this.itemClickListener.activity, "删除成功", Toast.LENGTH_LONG);
                            // The adapter row and the list entry are removed at the same index so
                            // the two stay aligned, and the label is recounted from the list size.
                            this.itemClickListener.activity.commentClickAdapter.deleteItem(this.itemClickListener.activity.deletePosition);
                            this.itemClickListener.activity.commentsBeanList1.remove(this.itemClickListener.activity.deletePosition);
                            this.itemClickListener.activity.commentClickBean.setCommentCount(this.itemClickListener.activity.commentClickBean.getCommentCount());
                            this.itemClickListener.activity.text_count.setText(this.itemClickListener.activity.commentsBeanList1.size() + "条评论");
                            return;
                        }
                        // A false result shows a failure toast and keeps the comment; a request
                        // error is only printed.
                        Utils.showToast(this.itemClickListener.activity, "删除失败", Toast.LENGTH_LONG);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(Dialog dialog, View view, int position) {
        }
    }
}
