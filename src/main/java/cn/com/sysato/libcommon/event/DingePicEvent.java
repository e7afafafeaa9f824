package cn.com.sysato.libcommon.event;

/**
 * 编辑好的图片（type 0）或视频（type 1）交给钉格
 */
public class DingePicEvent {
    public int type;
    public String url;

    public DingePicEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
