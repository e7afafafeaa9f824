/*
 * Stateless RxJava Action1 that forwards each received object, cast to Throwable, to
 * MessageIntoActivity._lambda$cancelFocus$2.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action1;

final class MessageIntoActivityLambda3 implements Action1 {
    private static final MessageIntoActivityLambda3 instance = new MessageIntoActivityLambda3();

    private MessageIntoActivityLambda3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable argument throws ClassCastException here.
        MessageIntoActivity._lambda$cancelFocus$2((Throwable) obj);
    }
}
