/*
 * Carries a user id and a follow flag. The constructor's userId argument ends up in the field
 * named id.
 */
package cn.com.sysato.libcommon.event;

public class UpdateFollowEvent {
    public int id;
    public boolean isFollow;

    public UpdateFollowEvent(int userId, boolean isFollow) {
        this.id = userId;
        this.isFollow = isFollow;
    }
}
