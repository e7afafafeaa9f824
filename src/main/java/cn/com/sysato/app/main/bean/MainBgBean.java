package cn.com.sysato.app.main.bean;

import java.io.Serializable;
import java.util.List;

/** 首页背景：当前背景的 osskey 与可选的背景 */
public class MainBgBean implements Serializable {
    private String indexBackgroundOsskey;
    private List<IndexBackgroundsBean> indexBackgrounds;

    public String getIndexBackgroundOsskey() {
        return indexBackgroundOsskey;
    }

    public List<IndexBackgroundsBean> getIndexBackgrounds() {
        return indexBackgrounds;
    }

    /** 一张可选背景 */
    public static class IndexBackgroundsBean implements Serializable {
        private int id;
        private String osskey;

        public int getId() {
            return id;
        }

        public String getOsskey() {
            return osskey;
        }
    }
}
