/*
 * Captures a CenterFragment together with a NewFriendEvent and forwards both, plus each String it
 * receives, to _lambda$onEventMainThread$2 as an RxJava Action1.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.libcommon.event.NewFriendEvent;

import rx.functions.Action1;

final class CenterFragmentLambda3 implements Action1 {
    private final CenterFragment fragment;
    /**
     * Holds the event fixed at creation, so every call made through this wrapper reports the same
     * event, whatever String arrives.
     */
    private final NewFriendEvent event;

    private CenterFragmentLambda3(CenterFragment centerFragment, NewFriendEvent newFriendEvent) {
        this.fragment = centerFragment;
        this.event = newFriendEvent;
    }

    private static Action1 get$Lambda(CenterFragment centerFragment, NewFriendEvent newFriendEvent) {
        return new CenterFragmentLambda3(centerFragment, newFriendEvent);
    }

    @Override
    public void call(Object obj) {
        CenterFragment centerFragment = this.fragment;
        // A non-String argument throws ClassCastException; the event is passed first and the
        // received value second.
        centerFragment._lambda$onEventMainThread$2(this.event, (String) obj);
    }

    /**
     * Builds a new wrapper per call, since each one carries its own fragment and event.
     */
    public static Action1 lambdaFactory$(CenterFragment centerFragment, NewFriendEvent newFriendEvent) {
        return new CenterFragmentLambda3(centerFragment, newFriendEvent);
    }
}
