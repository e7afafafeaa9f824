/*
 * RxJava Action1 that binds one MessageIntoActivity and an int position, then passes each received
 * String, with that position, to the activity's _lambda$addFocus$4.
 */
package cn.com.sysato.libcommon;

import rx.functions.Action1;

final class MessageIntoActivityLambda5 implements Action1 {
    private final MessageIntoActivity activity;
    private final int position;

    private MessageIntoActivityLambda5(MessageIntoActivity messageIntoActivity, int i) {
        this.activity = messageIntoActivity;
        this.position = i;
    }

    private static Action1 get$Lambda(MessageIntoActivity messageIntoActivity, int i) {
        return new MessageIntoActivityLambda5(messageIntoActivity, i);
    }

    /**
     * Creates a new object per call, since each one holds its own activity and position pair.
     */
    public static Action1 lambdaFactory$(MessageIntoActivity messageIntoActivity, int i) {
        return new MessageIntoActivityLambda5(messageIntoActivity, i);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$addFocus$4(this.position, (String) obj);
    }
}
