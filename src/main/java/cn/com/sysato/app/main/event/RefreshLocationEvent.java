/*
 * Carries a latitude and longitude pair, both as doubles, to subscribers after a location refresh.
 */
package cn.com.sysato.app.main.event;

public class RefreshLocationEvent {

    public double currentLatitude;
    public double currentLongitude;

    public RefreshLocationEvent(double currentLatitude, double currentLongitude) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
    }
}
