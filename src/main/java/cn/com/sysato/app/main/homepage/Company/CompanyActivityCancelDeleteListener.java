/*
 * Click handler that cancels the delete dialog, reached through the parent delete-state listener's
 * activity.
 */
package cn.com.sysato.app.main.homepage.Company;

import android.view.View;

class CompanyActivityCancelDeleteListener implements View.OnClickListener {
    final CompanyActivityDeleteStateListener parent;

    CompanyActivityCancelDeleteListener(CompanyActivityDeleteStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Using cancel rather than dismiss also runs any cancel listener set on the dialog.
        this.parent.activity.deleteDialog.cancel();
    }
}
