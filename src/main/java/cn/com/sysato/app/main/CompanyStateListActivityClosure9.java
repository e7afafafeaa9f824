package cn.com.sysato.app.main;

import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.dialog.EnsureDialog;

/**
 * Asks for confirmation before a post is deleted; the dialog is created once and reused.
 */
class CompanyStateListActivityClosure9 implements StateAdapter.OnDeleteStateClickListener {

    final CompanyStateListActivity activity;

    CompanyStateListActivityClosure9(CompanyStateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setOnDeleteListener(DynamicBase dynamicBase, int position) {
        activity.currentDynamicbase = dynamicBase;
        if(activity.deleteDialog == null) {
            activity.ensureDialog = new EnsureDialog(activity, "\u786e\u5b9a\u5220\u9664\u6b64\u6761\u52a8\u6001\u5417?", "\u53d6\u6d88", "\u786e\u5b9a", new CompanyStateListActivityClosure9x1(this), new CompanyStateListActivityClosure9x2(this, dynamicBase));
            activity.deleteDialog = activity.ensureDialog.getDialog();
        }

        activity.deleteDialog.show();
    }
}
