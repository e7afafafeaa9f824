/*
 * Single-method callback invoked when a countdown timer finishes counting.
 */
package cn.com.sysato.libcommon.listener;

/**
 * 功能：倒计时 结束标识<br>
 */
public interface TimeCountFinishListener {

    void onFinish();
}
