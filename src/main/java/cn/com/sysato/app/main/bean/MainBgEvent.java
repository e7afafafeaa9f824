/*
 * Pairs a picture string with an int bg_id. The fields are public, so direct writes bypass setPic
 * and setBg_id.
 */
package cn.com.sysato.app.main.bean;

public class MainBgEvent {
    public String pic;
    public int bg_id;

    public MainBgEvent(String pic, int bg_id) {
        this.pic = pic;
        this.bg_id = bg_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getBg_id() {
        return bg_id;
    }

    public void setBg_id(int bg_id) {
        this.bg_id = bg_id;
    }
}
