/*
 * Describes one item by id, picture, title and a longitude/latitude pair. It has an empty
 * constructor and one that fills every field.
 */
package cn.com.sysato.libcommon.bean;

public class DgSquareMainItemBean {

    /**
     * Plain doubles with no range check. Both are 0.0 after the empty constructor, which is a real
     * coordinate and not a missing one.
     */
    private double longitude;
    private double latitude;
    private String dg_id;
    private String dg_pic;
    private String dg_title;

    public DgSquareMainItemBean() {

    }

    /**
     * Takes the id first, then longitude before latitude, an order that differs from the field
     * order. Swapping the two doubles still compiles.
     */
    public DgSquareMainItemBean(String dg_id, double longitude, double latitude, String dg_pic, String dg_title) {
        this.dg_id = dg_id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dg_pic = dg_pic;
        this.dg_title = dg_title;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDg_id() {
        return dg_id;
    }

    public void setDg_id(String dg_id) {
        this.dg_id = dg_id;
    }

    public String getDg_pic() {
        return dg_pic;
    }

    public void setDg_pic(String dg_pic) {
        this.dg_pic = dg_pic;
    }

    public String getDg_title() {
        return dg_title;
    }

    public void setDg_title(String dg_title) {
        this.dg_title = dg_title;
    }
}
