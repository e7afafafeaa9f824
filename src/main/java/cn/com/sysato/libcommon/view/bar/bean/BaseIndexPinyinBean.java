package cn.com.sysato.libcommon.view.bar.bean;

/**
 * 索引条的数据：按 getTarget() 的拼音首字母归入索引
 */
public abstract class BaseIndexPinyinBean {
    public abstract String getTarget();
}
