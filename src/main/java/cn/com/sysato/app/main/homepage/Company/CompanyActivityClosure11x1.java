package cn.com.sysato.app.main.homepage.Company;

import android.view.View;

class CompanyActivityClosure11x1 implements View.OnClickListener {
    final CompanyActivityClosure11 parent;

    CompanyActivityClosure11x1(CompanyActivityClosure11 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.deleteDialog.cancel();
    }
}
