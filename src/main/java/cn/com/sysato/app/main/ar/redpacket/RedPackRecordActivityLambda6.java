/*
 * Adapts RxJava's Action1 so that each object handed to it is forwarded to _lambda$initDatas$5 on
 * the captured RedPackRecordActivity.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class RedPackRecordActivityLambda6 implements Action1 {

    private final RedPackRecordActivity activity;

    private RedPackRecordActivityLambda6(RedPackRecordActivity activity){
        this.activity=activity;
    }

    private static Action1 get(RedPackRecordActivity activity){
        return new RedPackRecordActivityLambda6(activity);
    }

    public static Action1 lambdaFactory$(RedPackRecordActivity activity){
        return new RedPackRecordActivityLambda6(activity);
    }

    @Override
    public void call(Object o) {
        // The Object is cast to Throwable, so passing anything else throws ClassCastException,
        // while null is forwarded as is.
        activity._lambda$initDatas$5((java.lang.Throwable)o);
    }
}
