/*
 * Carries one friend's post: author avatar, name, country and flag, publish time, location,
 * comment and like counts, a comment-text list, content, and photo URLs. It implements Parcelable
 * so instances can move between Android components. writeToParcel flattens the twelve fields in a
 * fixed order. The protected Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package cn.com.sysato.libcommon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FriendState implements Parcelable{

    /**
     * 头像
     */
    public String fAvatar;
    /**
     * 名字
     */
    public String fName;
    /**
     * 国家
     */
    public String fCountry;
    /**
     * 国家旗帜
     */
    public String fCountryFlag;
    /**
     * 发表时间
     */
    public long fPubTime;
    /**
     * 地理位置
     */
    public String fLocation;
    /**
     * 评论数
     */
    public int fCommentNum;
    /**
     * 点赞数
     */
    public int fLikeNum;
    /**
     * 某人赞过
     */
    public String fCommentName;
    /**
     * 评论内容
     */
    public ArrayList<String> fCommentContent;
    /**
     * 动态内容
     */
    public String fContent;
    /**
     * 图片URL
     */
    public ArrayList<String> fPhotos;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. Any field added, removed or moved here must change
     * the same way in the Parcel constructor, or every later read gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fAvatar);
        dest.writeString(this.fName);
        dest.writeString(this.fCountry);
        dest.writeString(this.fCountryFlag);
        dest.writeLong(this.fPubTime);
        dest.writeString(this.fLocation);
        dest.writeInt(this.fCommentNum);
        dest.writeInt(this.fLikeNum);
        dest.writeString(this.fCommentName);
        // The two lists are flattened with writeStringList, so the reading side builds new
        // ArrayList instances instead of sharing these ones.
        dest.writeStringList(this.fCommentContent);
        dest.writeString(this.fContent);
        dest.writeStringList(this.fPhotos);
    }

    /**
     * Leaves every reference field null and the numbers at zero.
     */
    public FriendState() {
    }

    public FriendState(String fAvatar, String fName, String fCountry, String fCountryFlag, long fPubTime, String fLocation, int fCommentNum, int fLikeNum, String fCommentName, ArrayList<String> fCommentContent, String fContent, ArrayList<String> fPhotos) {
        this.fAvatar = fAvatar;
        this.fName = fName;
        this.fCountry = fCountry;
        this.fCountryFlag = fCountryFlag;
        this.fPubTime = fPubTime;
        this.fLocation = fLocation;
        this.fCommentNum = fCommentNum;
        this.fLikeNum = fLikeNum;
        this.fCommentName = fCommentName;
        this.fCommentContent = fCommentContent;
        this.fContent = fContent;
        this.fPhotos = fPhotos;
    }

    /**
     * Reads must mirror writeToParcel exactly. For example, fPubTime is the fifth value, so it is
     * read with readLong right after four readString calls.
     */
    protected FriendState(Parcel in) {
        this.fAvatar = in.readString();
        this.fName = in.readString();
        this.fCountry = in.readString();
        this.fCountryFlag = in.readString();
        this.fPubTime = in.readLong();
        this.fLocation = in.readString();
        this.fCommentNum = in.readInt();
        this.fLikeNum = in.readInt();
        this.fCommentName = in.readString();
        this.fCommentContent = in.createStringArrayList();
        this.fContent = in.readString();
        this.fPhotos = in.createStringArrayList();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<FriendState> CREATOR = new Parcelable.Creator<FriendState>() {
        @Override
        public FriendState createFromParcel(Parcel source) {
            return new FriendState(source);
        }

        @Override
        public FriendState[] newArray(int size) {
            return new FriendState[size];
        }
    };
}
