/*
 * Captures a FindRedPacketFragment, an AMap Marker and three Strings, then forwards them with each
 * received String to _lambda$GetRedPacket$7 as an RxJava Action1.
 */
package cn.com.sysato.app.main.fragment;

import com.amap.api.maps.model.Marker;

import rx.functions.Action1;

final class FindRedPacketFragmentLambda8 implements Action1 {
    private final FindRedPacketFragment fragment;
    /**
     * The marker and the three strings are fixed at creation, so every call through one wrapper
     * reuses the same values.
     */
    private final Marker marker;
    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;

    private FindRedPacketFragmentLambda8(FindRedPacketFragment findRedPacketFragment, Marker marker, String firstValue, String secondValue, String thirdValue) {
        this.fragment = findRedPacketFragment;
        this.marker = marker;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    private static Action1 get$Lambda(FindRedPacketFragment findRedPacketFragment, Marker marker, String firstValue, String secondValue, String thirdValue) {
        return new FindRedPacketFragmentLambda8(findRedPacketFragment, marker, firstValue, secondValue, thirdValue);
    }

    @Override
    public void call(Object obj) {
        FindRedPacketFragment findRedPacketFragment = this.fragment;
        // The received String comes last, after the marker and the three captured strings in
        // constructor order; a non-String argument throws ClassCastException.
        findRedPacketFragment._lambda$GetRedPacket$7(this.marker, this.firstValue, this.secondValue, this.thirdValue, (String) obj);
    }

    /**
     * Builds a new wrapper per call, because each one carries its own fragment, marker and
     * strings.
     */
    public static Action1 lambdaFactory$(FindRedPacketFragment findRedPacketFragment, Marker marker, String firstValue, String secondValue, String thirdValue) {
        return new FindRedPacketFragmentLambda8(findRedPacketFragment, marker, firstValue, secondValue, thirdValue);
    }
}
