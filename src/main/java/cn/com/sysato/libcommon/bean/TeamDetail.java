package cn.com.sysato.libcommon.bean;

/**
 * 建群的应答：结果与建好的群
 */
public class TeamDetail {

    private boolean result;
    private TeamDetailBean.VTeamDetail.Team team;

    public boolean isResult() {
        return result;
    }

    public TeamDetailBean.VTeamDetail.Team getTeam() {
        return team;
    }
}
