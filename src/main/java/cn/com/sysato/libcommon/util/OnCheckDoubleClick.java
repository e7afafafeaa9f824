package cn.com.sysato.libcommon.util;

import android.view.View;

public interface OnCheckDoubleClick {
	/**
	 * 防止快速点击
	 * @param onckeck 触发view
	 */
	void onCheckDoubleClick(View onckeck);
}
