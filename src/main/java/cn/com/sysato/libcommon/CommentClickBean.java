package cn.com.sysato.libcommon;

import cn.com.sysato.libcommon.bean.VideoCommentBean;

/**
 * 一条消息所在短视频的评论页（与评论弹窗同一份数据：评论数、评论及其回复）
 */
public class CommentClickBean extends VideoCommentBean {
}
