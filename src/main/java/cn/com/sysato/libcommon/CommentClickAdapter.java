package cn.com.sysato.libcommon;

import android.content.Context;

import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.bean.VideoCommentBean;

import java.util.List;

/**
 * 评论页的列表（评论弹窗的列表），记着最后一条评论的 id 以取下一页
 */
public class CommentClickAdapter extends VideoCommentAdapter {
    private int lastCommentId;

    public CommentClickAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<VideoCommentBean.ShortVideoCommentsBean> list) {
        super.setData(list);
        remember(list);
    }

    @Override
    public void addData(List<VideoCommentBean.ShortVideoCommentsBean> list) {
        super.addData(list);
        remember(list);
    }

    private void remember(List<VideoCommentBean.ShortVideoCommentsBean> list) {
        if (list != null && list.size() > 0) {
            lastCommentId = list.get(list.size() - 1).getId();
        }
    }

    public int getLastCommentId() {
        return lastCommentId;
    }
}
