package cn.com.sysato.libcommon;

import android.app.Dialog;
import android.view.View;

import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 评论页的评论点击：自己的评论可删除（CommentShortActivityClosure5x1），别人的可回复；点赞评论
 */
class CommentShortActivityClosure5 implements VideoCommentAdapter.OnItemClickLister {
    final CommentShortActivity activity;

    CommentShortActivityClosure5(CommentShortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        CommentClickBean.ShortVideoCommentsBean comment = activity.commentsBeanList1.get(position);
        if (comment.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(activity).getId()) {
            activity.deletePosition = position;
            if (activity.listDialog == null) {
                List<String> mList = new ArrayList<>();
                mList.add("删除");
                activity.listDialog = new ListDialog.Builder(activity, mList, 0)
                        .SetOnItemClickLister(new CommentShortActivityClosure5x1(this)).create();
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
                    comment.setPraise(true);
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                    activity.commentClickAdapter.notifyItemChanged(position);
                    return;
                }
                Utils.showToast(activity, answer.getString("message"), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, Throwable::printStackTrace);
    }
}
