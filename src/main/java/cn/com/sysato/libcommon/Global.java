package cn.com.sysato.libcommon;

import cn.com.sysato.libcommon.util.FileUtils;

/**
 * 全局常量
 */
public class Global {

    /**
     * 应用文件的根目录（录音等）
     */
    public static final String ROOT_PATH = FileUtils.getStorageDirectory();
}
