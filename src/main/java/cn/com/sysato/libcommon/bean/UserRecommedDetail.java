package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 推荐的好友（userMay/query）
 */
public class UserRecommedDetail {
    private List<UserInfoDetail.RecommedBean> users;

    public List<UserInfoDetail.RecommedBean> getUsers() {
        return users;
    }
}
