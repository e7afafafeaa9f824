/*
 * Holds the ids of the logged-in user and of the friend to add, each with a group id, along with a
 * view and a Context. getData and getMoreData have empty bodies, so this class sends no request.
 */
package cn.com.sysato.app.main.mainnetsapi;

import android.content.Context;

import cn.com.sysato.app.main.messageview.NewFriendView;
import cn.com.sysato.libcommon.IBasePresenter;

/**
 * 添加新好友
 */
public class NewFriendPresneter implements IBasePresenter {

    private Context context;
    private NewFriendView newFriendView;
    private String userId, toUserId, groupId, toGroupId;

    /**
     * The arguments come in the order userId, groupId, toUserId, toGroupId, which differs from the
     * field declaration order. Swapping them would mix up the two users.
     */
    public NewFriendPresneter(String userId, String groupId, String toUserId, String toGroupId,
                              Context context, NewFriendView newFriendView) {
        this.userId = userId;
        this.groupId = groupId;
        this.context = context;
        this.newFriendView = newFriendView;
        this.toUserId = toUserId;
        this.toGroupId = toGroupId;
    }

    @Override
    public void getData(boolean isRefresh) {
    }

    @Override
    public void getMoreData() {

    }

    /**
     * Replaces all four ids at once, in the same order as the constructor, and leaves the view and
     * context unchanged.
     */
    public void setId(String userId, String groupId, String toUserId, String toGroupId) {
        this.userId = userId;
        this.groupId = groupId;
        this.toUserId = toUserId;
        this.toGroupId = toGroupId;
    }
}
