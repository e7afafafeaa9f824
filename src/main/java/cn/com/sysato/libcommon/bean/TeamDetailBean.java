package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 群详情
 */
public class TeamDetailBean {

    private boolean result;
    private VTeamDetail vTeamDetail;

    public boolean isResult() {
        return result;
    }

    public VTeamDetail getvTeamDetail() {
        return vTeamDetail;
    }

    public static class VTeamDetail {
        private Team team;

        public Team getTeam() {
            return team;
        }

        public static class Team {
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

            public String getEasTeamId() {
                return easTeamId;
            }

            public User getUser() {
                return user;
            }

            public List<TeamMapUser> getTeamMapUsers() {
                return teamMapUsers;
            }

            public static class User {
                private int id;
                private String avatarOssUrl;

                public int getId() {
                    return id;
                }

                public String getAvatarOssUrl() {
                    return avatarOssUrl;
                }
            }

            /**
             * 群成员
             */
            public static class TeamMapUser {
                private User user;

                public User getUser() {
                    return user;
                }
            }
        }
    }
}
