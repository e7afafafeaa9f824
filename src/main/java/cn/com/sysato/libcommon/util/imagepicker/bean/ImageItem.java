package cn.com.sysato.libcommon.util.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的一张图片：路径和名字
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
}
