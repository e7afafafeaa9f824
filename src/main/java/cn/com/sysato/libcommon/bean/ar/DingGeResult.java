package cn.com.sysato.libcommon.bean.ar;

/**
 * 扫描的一个结果：它的图片
 */
public class DingGeResult {

    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }
}
