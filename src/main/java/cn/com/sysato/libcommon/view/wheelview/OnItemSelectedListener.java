package cn.com.sysato.libcommon.view.wheelview;

/** 滚轮停在某一项时 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
