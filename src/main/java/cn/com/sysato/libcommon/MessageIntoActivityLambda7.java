/*
 * Stateless RxJava Action0 that invokes the static MessageIntoActivity._lambda$getDataComments$6
 * on each call.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action0;

final class MessageIntoActivityLambda7 implements Action0 {
    private static final MessageIntoActivityLambda7 instance = new MessageIntoActivityLambda7();

    private MessageIntoActivityLambda7() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        // Takes no argument, so nothing is cast or checked.
        MessageIntoActivity._lambda$getDataComments$6();
    }
}
