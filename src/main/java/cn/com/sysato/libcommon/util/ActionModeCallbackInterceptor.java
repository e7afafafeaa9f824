package cn.com.sysato.libcommon.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 屏蔽输入框的上下文菜单（复制、粘贴）：不让选择动作模式出现
 */
public class ActionModeCallbackInterceptor implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
