/*
 * Shows a translucent screen that can be dismissed by swiping. Its back button closes it, and its
 * send button opens a one-to-one chat session with a fixed account id through SessionHelper.
 */
package cn.com.sysato.app.main;

import android.view.View;
import android.widget.FrameLayout;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nim.uikit.util.SessionHelper;

@Route(path = "/main/yomoofficial")
public class YomoOfficialActivity extends BaseActivity {
	
	private FrameLayout mBack;
	
	@Override
	public boolean isTranslucent() {
		return true;
	}
	
	@Override
	public boolean isSwpeBack() {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		// The layout must contain views with the ids back and send_btn. Otherwise findViewById
		// returns null and initView throws a NullPointerException.
		return R.layout.official_layout;
	}
	
	@Override
	protected void initView() {
		mBack = (FrameLayout) findViewById(R.id.back);
		mBack.setOnClickListener(v -> finish());
		setToolbarTitle("\u8be6\u7ec6\u8d44\u6599");
		// The session is started from onNoDoubleClick, not from a plain onClick, so it runs only
		// when NoDoubleClickListener passes the tap on.
		findViewById(R.id.send_btn).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				SessionHelper.startP2PSession(YomoOfficialActivity.this, "support_account");
			}
		});
	}
}
