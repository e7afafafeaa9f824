/*
 * Carries an int type and a path string, set by the constructor and open for direct access as
 * public fields.
 */
package cn.com.sysato.libcommon.bean;

public class PubStateBean {
    public int type;//0:添加 1:失败
    public String path;


    public PubStateBean(int type,String path) {
       this.type = type;
       this.path = path;

    }
}
