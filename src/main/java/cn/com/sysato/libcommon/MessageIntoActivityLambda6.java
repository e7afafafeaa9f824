/*
 * Stateless RxJava Action1 that passes each received object, cast to Throwable, to the static
 * MessageIntoActivity._lambda$addFocus$5.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action1;

final class MessageIntoActivityLambda6 implements Action1 {
    private static final MessageIntoActivityLambda6 instance = new MessageIntoActivityLambda6();

    private MessageIntoActivityLambda6() {
    }

    /**
     * Always returns the one shared instance.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MessageIntoActivity._lambda$addFocus$5((Throwable) obj);
    }
}
