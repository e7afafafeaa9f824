package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 一个故事里的顶格（freezeBase/query/freezeBases），分页
 */
public class DinggeListBean {
    private boolean result;
    private String message;
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private List<FreezeBase.FreezeBaseBean> freezeBases;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<FreezeBase.FreezeBaseBean> getFreezeBases() {
        return freezeBases;
    }
}
