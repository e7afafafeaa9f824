package cn.com.sysato.app.main;

import android.view.View;

class CompanyStateListActivityClosure9x1 implements View.OnClickListener {
    final CompanyStateListActivity$9 outer;

    CompanyStateListActivityClosure9x1(CompanyStateListActivity$9 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.this$0.deleteDialog.cancel();
    }
}
