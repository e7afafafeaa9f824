package cn.com.sysato.libcommon.util;

import android.content.Context;

/**
 * 录音播放器
 */
public class RecordPlayer {

    public RecordPlayer(Context context) {
    }
}
