/*
 * Stateless RxJava Action1 that forwards each received object, cast to Throwable, to the static
 * MessageIntoActivity._lambda$getDataComments$8.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action1;

final class MessageIntoActivityLambda9 implements Action1 {
    private static final MessageIntoActivityLambda9 instance = new MessageIntoActivityLambda9();

    private MessageIntoActivityLambda9() {
    }

    /**
     * Every call yields the same shared instance.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MessageIntoActivity._lambda$getDataComments$8((Throwable) obj);
    }
}
