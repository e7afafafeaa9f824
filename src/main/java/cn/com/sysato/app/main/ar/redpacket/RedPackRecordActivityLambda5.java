/*
 * Adapts RxJava's Action1 so that each emitted value is passed, with a captured key, to
 * _lambda$initDatas$4 on a captured RedPackRecordActivity.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class RedPackRecordActivityLambda5 implements Action1 {

    private final RedPackRecordActivity activity;
    private final String key;

    private RedPackRecordActivityLambda5(RedPackRecordActivity activity, String key){
        this.activity=activity;
        this.key=key;
    }

    private static Action1 get(RedPackRecordActivity activity, String key){
        return new RedPackRecordActivityLambda5(activity,key);
    }

    public static Action1 lambdaFactory$(RedPackRecordActivity activity, String key){
        return new RedPackRecordActivityLambda5(activity,key);
    }

    @Override
    public void call(Object o) {
        // The emitted Object is cast to String, so a non-String value throws ClassCastException,
        // while null is passed through unchanged.
        activity._lambda$initDatas$4(key,(java.lang.String)o);
    }
}
