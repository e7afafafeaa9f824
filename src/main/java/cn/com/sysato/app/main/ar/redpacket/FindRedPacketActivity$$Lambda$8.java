/*
 * Captures an activity, a map Marker and three strings when it is built, then on each RxJava call
 * passes all of them together with the incoming value to _lambda$GetRedPacket$7. Each factory call
 * creates a separate instance, so every wrapper keeps its own fixed set of captured values, and
 * the activity and marker stay referenced while the wrapper is held.
 */
package cn.com.sysato.app.main.ar.redpacket;

import com.amap.api.maps.model.Marker;

import rx.functions.Action1;

final class FindRedPacketActivity$$Lambda$8 implements Action1 {
    private final FindRedPacketActivity findRedPacketActivity;
    private final Marker marker;
    private final String str;
    private final String str2;
    private final String str3;

    /**
     * Stores the arguments unchanged, and the same order is used when they are forwarded in call.
     */
    private FindRedPacketActivity$$Lambda$8(FindRedPacketActivity findRedPacketActivity, Marker marker, String str, String str2, String str3) {
        this.findRedPacketActivity = findRedPacketActivity;
        this.marker = marker;
        this.str = str;
        this.str2 = str2;
        this.str3 = str3;
    }

    private static Action1 get$Lambda(FindRedPacketActivity findRedPacketActivity, Marker marker, String str, String str2, String str3) {
        return new FindRedPacketActivity$$Lambda$8(findRedPacketActivity, marker, str, str2, str3);
    }

    public static Action1 lambdaFactory$(FindRedPacketActivity findRedPacketActivity, Marker marker, String str, String str2, String str3) {
        return new FindRedPacketActivity$$Lambda$8(findRedPacketActivity, marker, str, str2, str3);
    }

    @Override
    public void call(Object obj) {
        // The captured values go first in construction order and the incoming value last; it must
        // be a String or null, or the cast throws ClassCastException.
        this.findRedPacketActivity._lambda$GetRedPacket$7(this.marker, this.str, this.str2, this.str3, (String) obj);
    }
}
