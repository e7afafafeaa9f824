/*
 * Mutable holder with one public field, read and written directly without accessors.
 */
package cn.com.sysato.libcommon.bean.ar;

public class CardDataItem {
    // 封面照片的Path本地路径
    public String imagePath;

    public CardDataItem() {
    }
}
