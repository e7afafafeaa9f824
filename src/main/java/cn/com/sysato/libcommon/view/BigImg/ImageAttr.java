package cn.com.sysato.libcommon.view.BigImg;

import java.io.Serializable;

/**
 * 大图浏览的一张图：原图地址与缩略图地址
 */
public class ImageAttr implements Serializable {
    public String url;
    public String thumbnailUrl;
}
