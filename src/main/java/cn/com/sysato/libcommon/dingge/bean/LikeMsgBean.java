package cn.com.sysato.libcommon.dingge.bean;

import java.util.List;

/**
 * 故事的赞（freezePraise/query/freezePraises），分页
 */
public class LikeMsgBean {
    private boolean result;
    private List<FreezePraisesBean> freezePraises;

    public boolean isResult() {
        return result;
    }

    public List<FreezePraisesBean> getFreezePraises() {
        return freezePraises;
    }

    public static class FreezePraisesBean {
        private int id;
        private String createDate;
        private MsgBean.UserBean user;

        public String getCreateDate() {
            return createDate;
        }

        public MsgBean.UserBean getUser() {
            return user;
        }
    }
}
