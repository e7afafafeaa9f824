/*
 * Holds one group's name, id, nickname, avatar, ids and two flags, and lets Android pass it
 * between components as a Parcel. writeToParcel writes eight values in a fixed order and CREATOR
 * reads them back in exactly that order, so any added or reordered field must change in both
 * places together.
 */
package cn.com.sysato.libcommon.db;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGroup implements Parcelable {

    private String groupname;
    private String groupid;
    private String groupnick;
    private boolean disturbing;
    private String groupHead;
    private String groupEmId;//群环信ID
    private String teamManagerId;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Unlike a plain view-only flag, this selection state is parcelled too, so it survives being
     * sent to another component.
     */
    private boolean isCheck;//是否被选择

    public boolean isDisturbing() {
        return disturbing;
    }


    public String getTeamManagerId() {
        return teamManagerId;
    }

    public void setTeamManagerId(String teamManagerId) {
        this.teamManagerId = teamManagerId;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGroupnick(String groupnick) {
        this.groupnick = groupnick;
    }

    public void setDisturbing(boolean disturbing) {
        this.disturbing = disturbing;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGroupnick() {
        return groupnick;
    }

    /**
     * Returns the same field as isDisturbing; both getters stay in step with setDisturbing.
     */
    public boolean getDisturbing() {
        return disturbing;
    }

    public void setGroupHead(String groupHead) {
        this.groupHead = groupHead;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public void setGroupEmId(String groupEmId) {
        this.groupEmId = groupEmId;
    }

    public String getGroupEmId() {
        return groupEmId;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework this object carries no special contents such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupname);
        dest.writeString(groupid);
        dest.writeString(groupnick);
        // A boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (disturbing ? 1 : 0));
        dest.writeString(groupHead);
        dest.writeString(groupEmId);
        dest.writeString(teamManagerId);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }


    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel source) {
            // Fields are assigned directly in the write order; a null string written by
            // writeString comes back as null.
            UserGroup group = new UserGroup();
            group.groupname = source.readString();
            group.groupid = source.readString();
            group.groupnick = source.readString();
            group.disturbing = source.readByte() != 0;
            group.groupHead = source.readString();
            group.groupEmId = source.readString();
            group.teamManagerId = source.readString();
            group.isCheck = source.readByte() != 0;
            return group;
        }

        @Override
        public UserGroup[] newArray(int size) {
            // The framework fills this null-initialised array with entries from createFromParcel.
            return new UserGroup[size];
        }
    };
}
