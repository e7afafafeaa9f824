/*
 * Holds a system-parameter response: a result flag and one SystemConfigEntity of settings. Every
 * setting is kept as a String, so each reader converts it to a number itself and must cope with
 * null or unparsable text. Unlike SellersBean, neither class here implements Serializable, so
 * neither can be put into an Intent as a Serializable extra.
 */
package cn.com.sysato.app.main.bean;

/**
 * 系统参数
 */

public class SystemParamBean {
    private boolean result;
    /**
     * This is null until set, so chaining a getter on getSystemConfig() throws
     * NullPointerException unless the result is checked first.
     */
    private SystemConfigEntity systemConfig;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSystemConfig(SystemConfigEntity systemConfig) {
        this.systemConfig = systemConfig;
    }

    public boolean isResult() {
        return result;
    }

    public SystemConfigEntity getSystemConfig() {
        return systemConfig;
    }

    /**
     * The class is static nested, so it can be created and filled on its own.
     */
    public static class SystemConfigEntity {
        private String arRedLoadTime;
        private String receivedNum;
        private String refreshDistance;
        private String scanDistance;
        private String serviceRate;

        public void setArRedLoadTime(String arRedLoadTime) {
            this.arRedLoadTime = arRedLoadTime;
        }

        public void setReceivedNum(String receivedNum) {
            this.receivedNum = receivedNum;
        }

        public void setRefreshDistance(String refreshDistance) {
            this.refreshDistance = refreshDistance;
        }

        public void setScanDistance(String scanDistance) {
            this.scanDistance = scanDistance;
        }

        public void setServiceRate(String serviceRate) {
            this.serviceRate = serviceRate;
        }

        public String getArRedLoadTime() {
            return arRedLoadTime;
        }

        public String getReceivedNum() {
            return receivedNum;
        }

        public String getRefreshDistance() {
            return refreshDistance;
        }

        public String getScanDistance() {
            return scanDistance;
        }

        public String getServiceRate() {
            return serviceRate;
        }
    }
}
