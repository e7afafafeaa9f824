package cn.com.sysato.libcommon.dpplayer.player;

/**
 * 播放器配置，用 Builder 生成
 */
public class PlayerConfig {

    /**
     * 是否边播边缓存到本地（再次播放同一地址时读本地文件）
     */
    public final boolean isCache;

    private PlayerConfig(Builder builder) {
        isCache = builder.isCache;
    }

    public static class Builder {
        private boolean isCache;

        /**
         * 开启视频缓存
         */
        public Builder enableCache() {
            isCache = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
