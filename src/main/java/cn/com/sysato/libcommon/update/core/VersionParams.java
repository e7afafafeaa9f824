package cn.com.sysato.libcommon.update.core;

import java.io.Serializable;

/**
 * 版本更新的参数：检查地址、处理更新的 Service、安装包下载位置、下载界面与下载方式
 */
public class VersionParams implements Serializable {

    private String requestUrl;
    private Class<?> service;
    private long pauseRequestTime;
    private String downloadAPKPath;
    private String downloadAPKPathName;
    private Class<?> customDownloadActivityClass;
    private boolean silentDownload;
    private boolean forceRedownload;

    public String getRequestUrl() {
        return requestUrl;
    }

    public Class<?> getService() {
        return service;
    }

    public long getPauseRequestTime() {
        return pauseRequestTime;
    }

    public String getDownloadAPKPath() {
        return downloadAPKPath;
    }

    public String getDownloadAPKPathName() {
        return downloadAPKPathName;
    }

    public Class<?> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setService(Class<?> service) {
            params.service = service;
            return this;
        }

        public Builder setPauseRequestTime(long pauseRequestTime) {
            params.pauseRequestTime = pauseRequestTime;
            return this;
        }

        public Builder setDownloadAPKPath(String downloadAPKPath) {
            params.downloadAPKPath = downloadAPKPath;
            return this;
        }

        public Builder setDownloadAPKPathName(String downloadAPKPathName) {
            params.downloadAPKPathName = downloadAPKPathName;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<?> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
