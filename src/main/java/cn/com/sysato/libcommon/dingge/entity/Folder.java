package cn.com.sysato.libcommon.dingge.entity;

import java.util.ArrayList;

/**
 * 手机里一个放图片或视频的文件夹
 */
public class Folder {
    public String name;
    public ArrayList<Media> medias = new ArrayList<>();
}
