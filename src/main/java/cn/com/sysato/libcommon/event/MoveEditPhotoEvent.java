package cn.com.sysato.libcommon.event;

/**
 * 编辑图片上的文字/贴图拖动：1 开始拖动（显示删除区），2 拖动结束
 */
public class MoveEditPhotoEvent {
    public int type;

    public MoveEditPhotoEvent(int type) {
        this.type = type;
    }
}
