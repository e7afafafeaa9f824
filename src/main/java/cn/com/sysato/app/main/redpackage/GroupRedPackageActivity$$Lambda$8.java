/*
 * Routes clicks on an Android View to the captured GroupRedPackageActivity's _lambda$initView$5,
 * passing the clicked view through unchanged.
 */
package cn.com.sysato.app.main.redpackage;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class GroupRedPackageActivity$$Lambda$8 implements View.OnClickListener {
    /**
     * The target activity, fixed at construction and used for every click.
     */
    private final GroupRedPackageActivity arg$1;

    private GroupRedPackageActivity$$Lambda$8(GroupRedPackageActivity redPackageActivity) {
        this.arg$1 = redPackageActivity;
    }

    private static View.OnClickListener get$Lambda(GroupRedPackageActivity redPackageActivity) {
        return new GroupRedPackageActivity$$Lambda$8(redPackageActivity);
    }

    /**
     * Each call builds a fresh listener tied to the given activity, unlike the stateless wrappers,
     * which share one object.
     */
    public static View.OnClickListener lambdaFactory$(GroupRedPackageActivity redPackageActivity) {
        return new GroupRedPackageActivity$$Lambda$8(redPackageActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initView$5(view);
    }
}
