// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener, not
// served): what EmoticonPickerView reports; key "/DEL" asks to delete one character.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
