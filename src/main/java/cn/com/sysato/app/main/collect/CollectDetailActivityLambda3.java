/*
 * An Action1 that passes the Throwable it receives, along with the activity and Dialog captured at
 * construction, to CollectDetailActivity._lambda$DeleteCollect$2. Each lambdaFactory$ call builds
 * a new instance because the captured values differ per call.
 */
package cn.com.sysato.app.main.collect;

import android.app.Dialog;

import rx.functions.Action1;

final class CollectDetailActivityLambda3 implements Action1 {
    private final CollectDetailActivity activity;
    private final Dialog dialog;

    private CollectDetailActivityLambda3(CollectDetailActivity collectDetailActivity, Dialog dialog) {
        this.activity = collectDetailActivity;
        this.dialog = dialog;
    }

    private static Action1 get$Lambda(CollectDetailActivity collectDetailActivity, Dialog dialog) {
        return new CollectDetailActivityLambda3(collectDetailActivity, dialog);
    }

    public static Action1 lambdaFactory$(CollectDetailActivity collectDetailActivity, Dialog dialog) {
        return new CollectDetailActivityLambda3(collectDetailActivity, dialog);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the argument is not a Throwable.
        this.activity._lambda$DeleteCollect$2(this.dialog, (Throwable) obj);
    }
}
