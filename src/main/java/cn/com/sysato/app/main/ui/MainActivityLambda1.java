/*
 * Forwards each click on a view to _lambda$initListener$0 of the MainActivity instance it was
 * built with.
 */
package cn.com.sysato.app.main.ui;

import android.view.View;

final class MainActivityLambda1 implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda1(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityLambda1(mainActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$0(view);
    }

    /**
     * Returns a new listener on every call. The private get$Lambda builds the same object but
     * cannot be reached from outside this class.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityLambda1(mainActivity);
    }
}
