/*
 * Stateless RxJava Action0 that runs the static MessageIntoActivity._lambda$addFocus$3 each time
 * it is called.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action0;

final class MessageIntoActivityLambda4 implements Action0 {
    private static final MessageIntoActivityLambda4 instance = new MessageIntoActivityLambda4();

    private MessageIntoActivityLambda4() {
    }

    /**
     * Every call returns the same shared instance.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        MessageIntoActivity._lambda$addFocus$3();
    }
}
