package cn.com.sysato.app.main;

import android.view.View;

class CompanyStateListActivityClosure9x1 implements View.OnClickListener {
    final CompanyStateListActivityClosure9 outer;

    CompanyStateListActivityClosure9x1(CompanyStateListActivityClosure9 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.deleteDialog.cancel();
    }
}
