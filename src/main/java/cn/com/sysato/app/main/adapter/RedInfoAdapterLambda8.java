/*
 * Stateless RxJava Action1 kept as one shared instance; it casts each received value to Throwable
 * and passes it to RedInfoAdapter's static lambdaNull4.
 */
package cn.com.sysato.app.main.adapter;

import rx.functions.Action1;

final class RedInfoAdapterLambda8 implements Action1{
    private static final RedInfoAdapterLambda8 instance = new RedInfoAdapterLambda8();

    private RedInfoAdapterLambda8() {
    }

   public static Action1 create() {
        return instance;
    }

    @Override public void call(Object error) {
        RedInfoAdapter.lambdaNull4((Throwable)error);
    }
}
