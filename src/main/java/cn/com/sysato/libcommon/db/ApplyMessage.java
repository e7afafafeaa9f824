/*
 * Plain holder for one apply request's targets: targetUserId, targetGroupId, targetYoMoId and a
 * generic targetId, all strings. The fields are public and also wrapped by getters and setters;
 * nothing validates them or links one to another.
 */
package cn.com.sysato.libcommon.db;

public class ApplyMessage {

    public String  targetUserId;
    public String  targetGroupId;
    public String  targetYoMoId;
    public String  targetId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public String getTargetYoMoId() {
        return targetYoMoId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public void setTargetYoMoId(String targetYoMoId) {
        this.targetYoMoId = targetYoMoId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
