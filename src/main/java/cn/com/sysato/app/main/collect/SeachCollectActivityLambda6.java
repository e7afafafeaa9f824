/*
 * Wraps a SeachCollectActivity in an RxJava Action1 whose call casts its argument to Throwable and
 * hands it to the activity's _lambda$getDatas$5.
 */
package cn.com.sysato.app.main.collect;

import rx.functions.Action1;

/**
 * 将getDatas中的错误交给SeachCollectActivity处理
 */
final class SeachCollectActivityLambda6 implements Action1 {
    private final SeachCollectActivity activity;

    private SeachCollectActivityLambda6(SeachCollectActivity seachCollectActivity) {
        this.activity = seachCollectActivity;
    }

    private static Action1 getInstance(SeachCollectActivity seachCollectActivity) {
        return new SeachCollectActivityLambda6(seachCollectActivity);
    }

    /**
     * Returns a fresh wrapper on each call, as getInstance does.
     */
    public static Action1 lambdaFactory$(SeachCollectActivity seachCollectActivity) {
        return new SeachCollectActivityLambda6(seachCollectActivity);
    }

    @Override
    public void call(Object object) {
        // An argument that is not a Throwable fails here with ClassCastException before it reaches
        // the activity.
        this.activity._lambda$getDatas$5((Throwable) object);
    }
}
