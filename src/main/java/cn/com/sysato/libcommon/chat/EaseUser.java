/*
 * Holds a chat contact's profile on top of EMContact, keyed by its username, with display text,
 * ids, a phone number, a user group and several boolean flags. Equality and hashing use only the
 * username, so two instances with different nicks but the same username count as one entry in a
 * set or map. writeToParcel and CREATOR move the object through an Android Parcel and must handle
 * the same fields in the same order.
 */
package cn.com.sysato.libcommon.chat;

import android.os.Parcel;

import cn.com.sysato.libcommon.db.UserGroup;

import java.io.Serializable;

/**
 * user entity
 */
public class EaseUser extends EMContact implements Serializable {
	//首字母
	protected String initialLetter;
	//头像
	protected String avatar;
	//悠陌id
	protected String yomoId;
	//用户组
	protected String group;
	//用户Id
	protected String userId;

	protected String mobilephone;

	protected boolean isQuiet;

	protected boolean isBlack;

	protected boolean barhercircle;

	protected boolean barmycircle;

	protected boolean isCheck;
	private boolean isDelete;
	private UserGroup userGroup;

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public boolean isQuiet() {
		return isQuiet;
	}

	public void setQuiet(boolean quiet) {
		isQuiet = quiet;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean black) {
		isBlack = black;
	}

	public boolean isBarhercircle() {
		return barhercircle;
	}

	public boolean isBarmycircle() {
		return barmycircle;
	}

	public void setBarhercircle(boolean barhercircle) {
		this.barhercircle = barhercircle;
	}

	public void setBarmycircle(boolean barmycircle) {
		this.barmycircle = barmycircle;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setQuanpin(String quanpin) {
		this.quanpin = quanpin;
	}

	public String getQuanpin() {
		return quanpin;
	}

	protected String quanpin;
	protected String remarkName;


	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	protected String status;

	public String getYomoId() {
		return yomoId;
	}

	public String getGroup() {
		return group;
	}

	public String getUserId() {
		return userId;
	}

	public void setYomoId(String yomoId) {
		this.yomoId = yomoId;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public EaseUser(String username){
		this.username = username;
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

    /**
     * Requires a non-null username, since it is dereferenced here; it is consistent with equals
     * because both depend only on the username.
     */
    @Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Any other type or null gives false; for two users named "alice", this is true whatever
		// their nick or avatar.
		return o == null ? false : o instanceof EaseUser ? getUsername().equals(((EaseUser)o).getUsername()) : false;
	}

	@Override
	public String toString() {
		// Falls back to the username when no nick is set, so list adapters show something
		// readable.
		return nick == null ? username : nick;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass writes first; createFromParcel then reads one string as the username, so
		// whatever the parent writes must line up with that single read.
		super.writeToParcel(dest, flags);
		dest.writeString(nick);
		dest.writeString(initialLetter);
		dest.writeString(avatar);
		dest.writeString(yomoId);
		dest.writeString(group);
		dest.writeString(userId);
		dest.writeString(mobilephone);
		// Booleans are stored as a byte of 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (isQuiet ? 1 : 0));
		dest.writeByte((byte) (isBlack ? 1 : 0));
		dest.writeByte((byte) (barhercircle ? 1 : 0));
		dest.writeByte((byte) (barmycircle ? 1 : 0));
		dest.writeByte((byte) (isCheck ? 1 : 0));
		dest.writeByte((byte) (isDelete ? 1 : 0));
		// A null group is written as a null marker and comes back as null.
		dest.writeParcelable(userGroup, flags);
		// Adding, removing or reordering a field here needs the same change in createFromParcel,
		// or every later value is read from the wrong position.
		dest.writeString(quanpin);
		dest.writeString(remarkName);
		dest.writeString(status);
	}

	public static final Creator<EaseUser> CREATOR = new Creator<EaseUser>() {
		@Override
		public EaseUser createFromParcel(Parcel source) {
			// The first string read becomes the username through the constructor, matching the
			// value written by the superclass.
			EaseUser user = new EaseUser(source.readString());
			user.nick = source.readString();
			user.initialLetter = source.readString();
			user.avatar = source.readString();
			user.yomoId = source.readString();
			user.group = source.readString();
			user.userId = source.readString();
			user.mobilephone = source.readString();
			user.isQuiet = source.readByte() != 0;
			user.isBlack = source.readByte() != 0;
			user.barhercircle = source.readByte() != 0;
			user.barmycircle = source.readByte() != 0;
			user.isCheck = source.readByte() != 0;
			user.isDelete = source.readByte() != 0;
			// The UserGroup class loader lets the parcel rebuild the nested group object.
			user.userGroup = source.readParcelable(UserGroup.class.getClassLoader());
			user.quanpin = source.readString();
			user.remarkName = source.readString();
			user.status = source.readString();
			return user;
		}

		@Override
		public EaseUser[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Parcelable contract expects.
			return new EaseUser[size];
		}
	};
	
}
