package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 动态的点赞列表（个人动态 dynamicPraises，企业动态 enterPriseDynamicPraises）
 */
public class ZanStateListBean {
    private boolean result;
    private List<DynamicPraisesBean> dynamicPraises;
    private List<DynamicPraisesBean> enterPriseDynamicPraises;

    public boolean isResult() {
        return result;
    }

    public List<DynamicPraisesBean> getDynamicPraises() {
        return dynamicPraises;
    }

    public List<DynamicPraisesBean> getEnterPriseDynamicPraises() {
        return enterPriseDynamicPraises;
    }

    public static class DynamicPraisesBean {
        private String id;
        private DynamicBase.User user;

        public String getId() {
            return id;
        }

        public DynamicBase.User getUser() {
            return user;
        }
    }
}
