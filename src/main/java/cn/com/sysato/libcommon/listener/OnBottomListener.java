/*
 * Single-method callback signalling that scrolling has reached the bottom.
 */
package cn.com.sysato.libcommon.listener;

/**
 * 功能：滚动到底部接口<br>
 */
public interface OnBottomListener {

    void onBottom();
}
