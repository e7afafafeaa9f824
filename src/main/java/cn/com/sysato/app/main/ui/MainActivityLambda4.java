/*
 * Forwards each click on a view to _lambda$initListener$3 of the MainActivity instance it was
 * built with.
 */
package cn.com.sysato.app.main.ui;

import android.view.View;

final class MainActivityLambda4 implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityLambda4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static View.OnClickListener get$Lambda(MainActivity mainActivity) {
        return new MainActivityLambda4(mainActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$3(view);
    }

    /**
     * Returns a new listener on every call. The private get$Lambda builds the same object but
     * cannot be reached from outside this class.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityLambda4(mainActivity);
    }
}
