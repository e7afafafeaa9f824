package cn.com.sysato.libcommon.dingge.bean;

import java.util.List;

import cn.com.sysato.libcommon.bean.FreezeBase.FreezeBaseBean.FreezeSeriesBean;

/**
 * 一个人在一处的故事（freezeSeries/query/appointFreezeSeries），分页
 */
public class StoryBean {
    private boolean result;
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private List<FreezeSeriesBean> freezeSeriess;

    public boolean isResult() {
        return result;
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

    public List<FreezeSeriesBean> getFreezeSeriess() {
        return freezeSeriess;
    }
}
