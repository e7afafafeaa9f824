package cn.com.sysato.libcommon.indexbar;

/**
 * 获取缩写
 *
 */

public interface Abbreviated {

    /**
     * 获取对象的缩写
     *
     * @return 对象的缩写
     */
    String getInitial();

}
