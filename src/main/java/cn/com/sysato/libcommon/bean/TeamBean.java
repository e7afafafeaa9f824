package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 我的群组
 */
public class TeamBean {

    private boolean result;
    private List<TeamsBean> teams;

    public boolean isResult() {
        return result;
    }

    public List<TeamsBean> getTeams() {
        return teams;
    }

    public static class TeamsBean {
        private int id;
        private String name;
        /**
         * 云信群id
         */
        private String easTeamId;
        /**
         * 消息免打扰
         */
        private boolean notDisturb;
        /**
         * 成员头像 osskey
         */
        private List<String> avatars;
        /**
         * 群主
         */
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEasTeamId() {
            return easTeamId;
        }

        public boolean isNotDisturb() {
            return notDisturb;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
