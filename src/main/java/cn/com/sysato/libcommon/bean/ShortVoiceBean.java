package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频
 */
public class ShortVoiceBean implements Serializable {

    public static class VoShortVideosBean implements Serializable {
        private int id;
        /**
         * 视频 osskey
         */
        private String osskey;
        /**
         * 封面 osskey
         */
        private List<String> picOsskeys;
        /**
         * 点赞数
         */
        private int videoPariseNum;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getOsskey() {
            return osskey;
        }

        public List<String> getPicOsskeys() {
            return picOsskeys;
        }

        public int getVideoPariseNum() {
            return videoPariseNum;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
