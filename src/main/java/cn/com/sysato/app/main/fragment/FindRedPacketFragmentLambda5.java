/*
 * Binds one FindRedPacketFragment to an RxJava Action1 that passes each received String to that
 * fragment's _lambda$postuserTrack$4.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FindRedPacketFragmentLambda5 implements Action1 {
    private final FindRedPacketFragment fragment;

    private FindRedPacketFragmentLambda5(FindRedPacketFragment findRedPacketFragment) {
        this.fragment = findRedPacketFragment;
    }

    private static Action1 get$Lambda(FindRedPacketFragment findRedPacketFragment) {
        return new FindRedPacketFragmentLambda5(findRedPacketFragment);
    }

    @Override
    public void call(Object obj) {
        FindRedPacketFragment findRedPacketFragment = this.fragment;
        // A non-String argument throws ClassCastException, while null passes through the cast
        // unchanged.
        findRedPacketFragment._lambda$postuserTrack$4((String) obj);
    }

    /**
     * Returns a new wrapper on each call, because the captured fragment rules out sharing one
     * instance.
     */
    public static Action1 lambdaFactory$(FindRedPacketFragment findRedPacketFragment) {
        return new FindRedPacketFragmentLambda5(findRedPacketFragment);
    }
}
