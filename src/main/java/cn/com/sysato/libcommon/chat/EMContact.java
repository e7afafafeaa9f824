/*
 * Base contact holding a username and an optional nickname, with Android Parcelable support. A
 * display name is found by getNick calling getNickname, which uses the nickname when one is set
 * and otherwise getUsername.
 */
package cn.com.sysato.libcommon.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人基类
 */
public class EMContact implements Parcelable {
    
	protected String username;
	protected String nick;
	
	
	protected EMContact() {
		
	}
	
	public EMContact(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

    @Deprecated
	public void setNick(String nick) {
		this.nick = nick;
	}
    
    public void setNickname(String nickname) {
        this.nick = nickname;
    }
	
	/**
	 * 昵称,没有昵称时返回用户名
	 */
	public String getNick() {
		return getNickname();
	}
	
	public String getNickname(){
        // A null nick falls back to getUsername, so a subclass that overrides getUsername also
        // changes this result.
        return nick != null ? nick : getUsername();
    }
	
	@Override
	public String toString() {
		return "<contact , username:" + username
				+ ">";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the username is written, so a nickname set before parceling is absent on the object
        // rebuilt from the parcel.
        dest.writeString(username);
    }
	
	/**
	 * Always rebuilds a plain EMContact through the private Parcel constructor, even when a
	 * subclass instance was written, reading back the single string that writeToParcel wrote.
	 */
	public static final Parcelable.Creator<EMContact> CREATOR = new Parcelable.Creator<EMContact>() {

	    @Override
		public EMContact createFromParcel(Parcel in) {
	        return new EMContact(in);
	    }

	    @Override
		public EMContact[] newArray(int size) {
	        return new EMContact[size];
	    }
	};
		
	private EMContact(Parcel parcel) {
        username = parcel.readString();
    }

}
