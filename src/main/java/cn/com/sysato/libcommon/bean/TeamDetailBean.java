package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群详情
 */
public class TeamDetailBean implements Serializable {

    private boolean result;
    private VTeamDetail vTeamDetail;

    public boolean isResult() {
        return result;
    }

    public VTeamDetail getvTeamDetail() {
        return vTeamDetail;
    }

    public static class VTeamDetail implements Serializable {
        private Team team;
        /**
         * 我的群昵称
         */
        private String myName;
        /**
         * 我的消息免打扰
         */
        private boolean notDisturb;

        public Team getTeam() {
            return team;
        }

        public String getMyName() {
            return myName;
        }

        public void setMyName(String myName) {
            this.myName = myName;
        }

        public boolean getNotDisturb() {
            return notDisturb;
        }

        public static class Team implements Serializable {
            private int id;
            private String name;
            /**
             * 云信群id
             */
            private String easTeamId;
            /**
             * 群主
             */
            private User user;
            private List<TeamMapUser> teamMapUsers;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEasTeamId() {
                return easTeamId;
            }

            public User getUser() {
                return user;
            }

            public List<TeamMapUser> getTeamMapUsers() {
                return teamMapUsers;
            }

            public void setTeamMapUsers(List<TeamMapUser> teamMapUsers) {
                this.teamMapUsers = teamMapUsers;
            }

            public static class User implements Serializable {
                private int id;
                private String userName;
                private String avatarOssUrl;

                public int getId() {
                    return id;
                }

                public String getUserName() {
                    return userName;
                }

                public String getAvatarOssUrl() {
                    return avatarOssUrl;
                }
            }

            /**
             * 群成员
             */
            public static class TeamMapUser implements Serializable {
                private String id;
                private User user;

                public String getId() {
                    return id;
                }

                public User getUser() {
                    return user;
                }
            }
        }
    }
}
