/*
 * RxJava Action1 bound to one MessageIntoActivity that passes each received object, cast to
 * String, to that activity's _lambda$getDataComments$7.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action1;

final class MessageIntoActivityLambda8 implements Action1 {
    private final MessageIntoActivity activity;

    private MessageIntoActivityLambda8(MessageIntoActivity messageIntoActivity) {
        this.activity = messageIntoActivity;
    }

    private static Action1 get$Lambda(MessageIntoActivity messageIntoActivity) {
        return new MessageIntoActivityLambda8(messageIntoActivity);
    }

    /**
     * Returns a fresh object per call, holding the given activity.
     */
    public static Action1 lambdaFactory$(MessageIntoActivity messageIntoActivity) {
        return new MessageIntoActivityLambda8(messageIntoActivity);
    }

    @Override
    public void call(Object obj) {
        // A non-String argument throws ClassCastException.
        this.activity._lambda$getDataComments$7((String) obj);
    }
}
