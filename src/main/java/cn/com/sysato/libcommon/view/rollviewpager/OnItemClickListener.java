package cn.com.sysato.libcommon.view.rollviewpager;

/**
 * 轮播图的一页被点击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
