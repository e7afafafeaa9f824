package cn.com.sysato.libcommon.view;

/**
 * 国家/地区（区号选择、国旗显示）
 */
public class CountryInfo {

    private int country_id;
    /**
     * 区号，如 86
     */
    private String country_code;
    private String country_name_cn;
    private String country_name_en;
    /**
     * 国旗图片名（R.mipmap 中的名字）
     */
    private String image;
    /**
     * 索引字母（首字母或“热门地区”）
     */
    private String ab;

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name_cn() {
        return country_name_cn;
    }

    public void setCountry_name_cn(String country_name_cn) {
        this.country_name_cn = country_name_cn;
    }

    public String getCountry_name_en() {
        return country_name_en;
    }

    public void setCountry_name_en(String country_name_en) {
        this.country_name_en = country_name_en;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 英文名 + 中文名，用于区号选择列表
     */
    public String getNameEnCn() {
        return country_name_en + " " + country_name_cn;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }
}
