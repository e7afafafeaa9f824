package cn.com.sysato.libcommon.bean;

/**
 * 顶格广场列表的一行：type 为 top（人数、顶格数）、main（一个人的故事）或 nodatas（暂无数据），object 为该行的数据
 */
public class DgSquareBean {
    private String type;
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
