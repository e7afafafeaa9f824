/*
 * Caches the signed-in user in Android SharedPreferences, with the core fields in one private
 * preferences file and each nested part (settings, wallet, tags, education, brand, profile, chat
 * account and three named groups) in a file of its own. setCurrentUserSharedPrefence writes the
 * core fields and then hands each part to its own setter. getCurrentUserSharedPrefence rebuilds a
 * user from those files, filling in defaults for anything missing. clearData empties the files.
 * Most setters skip empty or zero values, so a save merges into what is stored rather than
 * replacing it. Tags are kept as Base64 text of a Java-serialized list.
 */
package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.com.sysato.libcommon.BaseUser;

import com.alibaba.android.arouter.utils.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no fields. Every call looks up its preferences file
 * by name through the given Context, so the data lives only in those files and any Context of the
 * app reaches the same values.
 */
public class CurrentUserSharePrefence {
    /*
    * yomo用户信息缓存封装
    * */
    public static void setCurrentUserSharedPrefence(BaseUser.CurrentUser currentUser, Context context) {
        // Core fields go to the YoMo_CurrentUser file. The nested parts are written by the setters
        // called further down, each into its own file.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_CurrentUser", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // Writes merge with what is already stored: an id or countryId of 0 and any empty string
        // are skipped, so the earlier value stays. For example, saving userName "A" and later
        // saving a user whose userName is empty still reads back "A". Call clearData first when
        // old values must go.
        if (null != currentUser) {
            if (0 != currentUser.getId()) {
                editor.putInt("id", currentUser.getId());
            }
            if (!TextUtils.isEmpty(currentUser.getUserName())) {
                editor.putString("userName", currentUser.getUserName());
            }
            if (!TextUtils.isEmpty(currentUser.getAuthId())) {
                editor.putString("authid", currentUser.getAuthId());
            }
            if (!TextUtils.isEmpty(currentUser.getAvatarOssUrl())) {
                editor.putString("avatarOssUrl", currentUser.getAvatarOssUrl());
            }
            if (!TextUtils.isEmpty(currentUser.getAreaCode())) {
                editor.putString("areacode", currentUser.getAreaCode());
            }
            if (0 != currentUser.getCountryId()) {
                editor.putInt("countryId", currentUser.getCountryId());
            }
            // gender is written even when it is 0, so it always overwrites the previous value,
            // unlike the guarded fields around it.
            editor.putInt("gender", currentUser.getGender());
            if (!TextUtils.isEmpty(currentUser.getMobilephone())) {
                editor.putString("mobilephone", currentUser.getMobilephone());
            }
            if (!TextUtils.isEmpty(currentUser.getYomoNumber())) {
                editor.putString("yomonumber", currentUser.getYomoNumber());
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read straight after this already sees the new values.
            editor.apply();
        }
        // A null user writes nothing at all and leaves every file as it was.
        if (null == currentUser) {
            return;
        }

        // Each part setter ignores a null part. The group setters have no null check and are
        // reached only through the loop below.
        setEasemobAccount(currentUser.getEasemobAccount(), context);
        setUserProfile(currentUser.getUserProfile(), context);
        setUserBrand(currentUser.getUserBrand(), context);
        setUserEducational(currentUser.getUserEducational(), context);
        setUserTages(currentUser.getUserTags(), context);
        setUserWallet(currentUser.getUserWallet(), context);
        setUserSet(currentUser.getUserSet(), context);
        // Groups are routed by exact name: only the three names below are stored, and any other
        // group is dropped. If two groups share a name, the later one overwrites the earlier. A
        // null element, or a group whose name is null, throws NullPointerException at
        // getName().equals.
        if (null != currentUser.getUserGroups()) {
            for (BaseUser.CurrentUser.UserGroup group : currentUser.getUserGroups()) {
                if (group.getName().equals("家人")) {
                    setGroupFamily(group, context);
                }
                if (group.getName().equals("好友")) {
                    setGroupFriend(group, context);
                }
                if (group.getName().equals("客户")) {
                    setGroupClient(group, context);
                }
            }
        }

    }

    public static void clearData(Context context) {
        // Empties the core file first, then every part file that setCurrentUserSharedPrefence
        // writes. The YoMo_Group file read by getGroup is left as it is.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_CurrentUser", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
        clearUserSet(context);
        clearUserWallet(context);
        clearUserTags(context);
        clearUserEducational(context);
        clearUserBrand(context);
        clearUserProfile(context);
        clearEasemobAccount(context);
        clearGroupClient(context);
        clearGroupFriend(context);
        clearGroupFamily(context);
    }

    /*
    *
    * 用户设置封装
    * */
    public static void clearUserSet(Context context) {
        // Removes every key in YoMo_UserSet, so getUserSet afterwards returns all flags as false.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserSet", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setUserSet(BaseUser.CurrentUser.UserSet set, Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserSet", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // All three flags are written together whenever the set is non-null. A null set leaves the
        // stored flags untouched.
        if (null != set) {
            editor.putBoolean("strangerVisible", set.isStrangerVisible());
            editor.putBoolean("addVerify", set.isAddVerify());
            editor.putBoolean("allowRecommend", set.isAllowRecommend());
            editor.apply();
        }

    }

    /**
     * Flags that were never saved read back as false, so a fresh or cleared store gives a set with
     * everything off.
     */
    public static BaseUser.CurrentUser.UserSet getUserSet(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserSet", Activity.MODE_PRIVATE);
        BaseUser.CurrentUser.UserSet set = new BaseUser.CurrentUser.UserSet();
        set.setAddVerify(mySharePreferences.getBoolean("addVerify", false));
        set.setAllowRecommend(mySharePreferences.getBoolean("allowRecommend", false));
        set.setStrangerVisible(mySharePreferences.getBoolean("strangerVisible", false));
        return set;
    }

    /**
     * 用户钱包封装
     *
     * @param context
     */
    public static void clearUserWallet(Context context) {
        // Empties only YoMo_UserWallet. Values that setUserWallet writes through
        // SharedPreferencesUtils are not touched by this call.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserWallet", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setUserWallet(BaseUser.CurrentUser.UserWallet wallet, Context context) {

        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserWallet", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        if (null != wallet) {
            // havePassword is set to "true" for any non-null wallet, whatever its fields hold.
            SharedPreferencesUtils.putString("havePassword", "true");
            if (0 != wallet.getUserId()) {
                editor.putInt("userId", wallet.getUserId());
            }
            if (!TextUtils.isEmpty(wallet.getFunds())) {
                editor.putString("funds", wallet.getFunds());
                SharedPreferencesUtils.putString("funds", wallet.getFunds());
            }
            if (!TextUtils.isEmpty(wallet.getPersonalNum())) {
                editor.putString("personalNum", wallet.getPersonalNum());
                SharedPreferencesUtils.putString("personalNum", wallet.getPersonalNum());
            }
            // goldNum is stored only through SharedPreferencesUtils, and getUserWallet does not
            // read it back.
            SharedPreferencesUtils.putLong("goldNum", wallet.getGoldNum());
            editor.apply();
        }

    }

    public static BaseUser.CurrentUser.UserWallet getUserWallet(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserWallet", Activity.MODE_PRIVATE);
        BaseUser.CurrentUser.UserWallet wallet = new BaseUser.CurrentUser.UserWallet();
        // funds and personalNum fall back to the text "0.0", and userId to 0, when nothing was
        // saved. Callers therefore get number-like text rather than an empty string.
        wallet.setFunds(mySharePreferences.getString("funds", "0.0"));
        wallet.setUserId(mySharePreferences.getInt("userId", 0));
        wallet.setPersonalNum(mySharePreferences.getString("personalNum", "0.0"));
        return wallet;
    }

    /*
    * 用户标签封装
    * */
    public static void clearUserTags(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserTags", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        List<BaseUser.CurrentUser.UserTag> tags = new ArrayList<>();
        // The file is cleared inside the try around ListToString, so clearing happens only if
        // serializing the empty list does not throw. The encoded result itself is not used.
        try {
            ListToString(tags);
            editor.clear();
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setUserTages(List<BaseUser.CurrentUser.UserTag> tags, Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserTags", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        try {
            // Unlike the other setters, a null list is not skipped: it is serialized as a null
            // reference and reads back as null. If any tag cannot be serialized,
            // ObjectOutputStream throws an IOException subclass; the stack trace is printed and
            // the stored tags stay as they were.
            String liststr = ListToString(tags);
            //用putString的方法保存数据
            editor.putString("userTags", liststr);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when nothing is stored, or when deserializing throws one of the caught
     * exceptions, so callers must check for null. The list is raw: its element type is only what
     * was stored, not what the compiler checks.
     */
    public static List getUserTags(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserTags", Activity.MODE_PRIVATE);
        String liststr = mySharePreferences.getString("userTags", "");
        if (!TextUtils.isEmpty(liststr)) {
            try {
                List list = StringToList(liststr);
                return list;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Turns the list into Java serialization bytes and then into Base64 text. StringToList
     * reverses this with the same Base64.DEFAULT flag, so the two must change together.
     */
    public static String ListToString(List<BaseUser.CurrentUser.UserTag> list) throws IOException {
        //实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        //writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(list);
        //最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String string = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        //关闭ObjectOutputStream
        oos.close();
        bos.close();
        return string;
    }

    /**
     * Reverses ListToString: Base64 text to bytes, then bytes to the deserialized object. A stored
     * object that is not a List fails the cast with ClassCastException.
     */
    public static List StringToList(String listStr) throws StreamCorruptedException, IOException, ClassNotFoundException {
        //读取字节
        byte[] base64 = Base64.decode(listStr.getBytes(), Base64.DEFAULT);
        //封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        //再次封装
        ObjectInputStream bis = new ObjectInputStream(bais);
        //读取对象
        List list = (List) bis.readObject();
        //依次关闭
        bis.close();
        bais.close();
        return list;
    }

    /*
    *
    * 获取用户分组
    * */
    public static String getGroup(Context context) {
        // Reads a single string under "group" from its own YoMo_Group file, and returns an empty
        // string when nothing is stored.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_Group", Activity.MODE_PRIVATE);
        return mySharePreferences.getString("group", "");
    }

    public static BaseUser.CurrentUser getCurrentUserSharedPrefence(Context context) {
        // Always returns a new, non-null user. Fields that were never saved come back as "" or 0,
        // so an empty store looks the same as a user whose values are blank or zero.
        BaseUser.CurrentUser currentUser = new BaseUser.CurrentUser();
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_CurrentUser", Activity.MODE_PRIVATE);
        currentUser.setAreaCode(mySharePreferences.getString("areacode", ""));
        currentUser.setCountryId(mySharePreferences.getInt("countryId", 0));
        currentUser.setAuthId(mySharePreferences.getString("authid", ""));
        currentUser.setUserName(mySharePreferences.getString("userName", ""));
        currentUser.setGender(mySharePreferences.getInt("gender", 0));
        currentUser.setAvatarOssUrl(mySharePreferences.getString("avatarOssUrl", ""));
        currentUser.setMobilephone(mySharePreferences.getString("mobilephone", ""));
        currentUser.setYomoNumber(mySharePreferences.getString("yomonumber", ""));
        currentUser.setId(mySharePreferences.getInt("id", 0));
        // The profile, education, brand and wallet are always attached, each filled with its own
        // defaults when nothing was saved.
        currentUser.setUserProfile(getUserProfile(context));
        // getUserTags runs twice here and decodes the stored list each time. When it returns null,
        // the tags are left as the new user object holds them.
        if (null != getUserTags(context)) {
            currentUser.setUserTags(getUserTags(context));
        }
        currentUser.setUserEducational(getUserEducational(context));
        currentUser.setUserBrand(getUserBrand(context));
        currentUser.setUserWallet(getUserWallet(context));

        // The list always holds three groups, in the order friend, family, client. A group that
        // was never saved comes back with id 0 and name "". This order need not match the order in
        // which the setter loop met the groups.
        List<BaseUser.CurrentUser.UserGroup> groupList = new ArrayList<>();
        groupList.add(getGroupFriend(context));
        groupList.add(getGroupFamily(context));
        groupList.add(getGroupClient(context));
        currentUser.setUserGroups(groupList);

        return currentUser;
    }

    /*
    * 用户教育经历封装
    * */
    public static void clearUserEducational(Context context) {
        // Empties YoMo_Educational, so getUserEducational afterwards returns "" for every date and
        // name and 0 for nature.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_Educational", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static BaseUser.CurrentUser.UserEducational getUserEducational(Context context) {
        BaseUser.CurrentUser.UserEducational educational = new BaseUser.CurrentUser.UserEducational();
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_Educational", Activity.MODE_PRIVATE);
        // Missing dates and school name read back as "", and nature reads back as 0.
        educational.setEndDate(mySharePreferences.getString("endDate", ""));
        educational.setStartDate(mySharePreferences.getString("startDate", ""));
        educational.setSchoolName(mySharePreferences.getString("schoolName", ""));
        educational.setNature(mySharePreferences.getInt("nature", 0));
        return educational;
    }

    public static void setUserEducational(BaseUser.CurrentUser.UserEducational userEducational, Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_Educational", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        if (null != userEducational) {
            // This setter checks for empty values with android.text.TextUtils, while the others
            // use the imported TextUtils. Either way, an empty value leaves the earlier stored
            // string in place.
            if (!android.text.TextUtils.isEmpty(userEducational.getStartDate())) {
                editor.putString("startDate", userEducational.getStartDate());
            }
            if (!android.text.TextUtils.isEmpty(userEducational.getEndDate())) {
                editor.putString("endDate", userEducational.getEndDate());
            }
            if (!android.text.TextUtils.isEmpty(userEducational.getSchoolName())) {
                editor.putString("schoolName", userEducational.getSchoolName());
            }
            // nature is written even when it is 0, so it always replaces the stored value.
            editor.putInt("nature", userEducational.getNature());
            editor.apply();
        }

    }

    /**
     * 用户品牌标签封装
     *
     * @param context
     */
    public static void clearUserBrand(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserBrand", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static BaseUser.CurrentUser.UserBrand getUserBrand(Context context) {
        BaseUser.CurrentUser.UserBrand brand = new BaseUser.CurrentUser.UserBrand();
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserBrand", Activity.MODE_PRIVATE);
        // Only tags is read back. The userId saved by setUserBrand stays in the file but is not
        // set on the returned brand.
        brand.setTags(mySharePreferences.getString("tags", ""));
        return brand;
    }

    public static void setUserBrand(BaseUser.CurrentUser.UserBrand brand, Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserBrand", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        if (null != brand) {
            // A userId of 0 and empty tags are skipped, which keeps any earlier values.
            if (0 != brand.getUserId()) {
                editor.putInt("userId", brand.getUserId());
            }
            if (!TextUtils.isEmpty(brand.getTags())) {
                editor.putString("tags", brand.getTags());
            }
            editor.apply();
        }

    }

    /*
    *用户信息封装
    * */
    public static void clearUserProfile(Context context) {
        // Empties YoMo_UserProfile, so every profile field afterwards reads back as "" or 0.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserProfile", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setUserProfile(BaseUser.CurrentUser.UserProfile userProfile, Context context) {

        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserProfile", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        if (null != userProfile) {
            if (0 != userProfile.getUserId()) {
                editor.putInt("userId", userProfile.getUserId());
            }
            // emotion and birthday are written without guards. Passing a null birthday to
            // putString removes the key, so getUserProfile then returns "".
            editor.putInt("emotion", userProfile.getEmotion());
            editor.putString("birthday",  userProfile.getBirthday());
            if (!TextUtils.isEmpty(userProfile.getGraduated())) {
                editor.putString("graduated", userProfile.getGraduated());
            }
            if (!TextUtils.isEmpty(userProfile.getCurrent_address())) {
                editor.putString("current_address", userProfile.getCurrent_address());
            }
            if (!TextUtils.isEmpty(userProfile.getHometown())) {
                editor.putString("hometown", userProfile.getHometown());
            }
            if (!TextUtils.isEmpty(userProfile.getPhrases())) {
                editor.putString("phrases", userProfile.getPhrases());
            }
            editor.apply();
        }
    }

    public static BaseUser.CurrentUser.UserProfile getUserProfile(Context context) {
        BaseUser.CurrentUser.UserProfile userProfile = new BaseUser.CurrentUser.UserProfile();
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_UserProfile", Activity.MODE_PRIVATE);
        // userId is not read back onto the profile; every other field defaults to "" or 0.
        userProfile.setEmotion(mySharePreferences.getInt("emotion", 0));
        userProfile.setBirthday(mySharePreferences.getString("birthday",""));
        userProfile.setCurrent_address(mySharePreferences.getString("current_address", ""));
        userProfile.setGraduated(mySharePreferences.getString("graduated", ""));
        userProfile.setHometown(mySharePreferences.getString("hometown", ""));
        userProfile.setPhrases(mySharePreferences.getString("phrases", ""));
        return userProfile;
    }


    /*
    *
    * 用户环信账号封装
    * */
    public static void clearEasemobAccount(Context context) {
        // Empties YoMo_EasemobAccount, so both the user name and the password then read back as
        // "".
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_EasemobAccount", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setEasemobAccount(BaseUser.CurrentUser.EasemobAccount easemobAccount, Context context) {

        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_EasemobAccount", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        if (null != easemobAccount) {
            // Only the user name is saved, and only when it is non-empty. A null account leaves
            // the file untouched.
            if (!TextUtils.isEmpty(easemobAccount.getUserName())) {
                editor.putString("userName", easemobAccount.getUserName());
            }
            editor.apply();
        }
    }

    public static BaseUser.CurrentUser.EasemobAccount getEasemobAccount(Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_EasemobAccount", Activity.MODE_PRIVATE);
        BaseUser.CurrentUser.EasemobAccount easemobAccount = new BaseUser.CurrentUser.EasemobAccount();
        easemobAccount.setUserName(mySharePreferences.getString("userName", ""));
        // password falls back to "" when the file holds no such key.
        easemobAccount.setPassword(mySharePreferences.getString("password", ""));
        return easemobAccount;
    }

    /*
    * 用户分组信息
    *
    * 好友分组
    * */
    public static void clearGroupFriend(Context context) {
        // Empties YoMo_GroupFriend, so getGroupFriend afterwards returns id 0 and name "".
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFriend", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 分组封装
     * @param group
     */
    public static void setGroupFriend(BaseUser.CurrentUser.UserGroup group,Context context) {
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFriend", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // id and name are written with no checks, so a null group throws NullPointerException.
        // Each call replaces both stored values.
        editor.putInt("id", group.getId());
        editor.putString("name", group.getName());
        editor.apply();
    }

    public static void setGroupFamily(BaseUser.CurrentUser.UserGroup group,Context context) {
        // Same layout as setGroupFriend, but in YoMo_GroupFamily; setCurrentUserSharedPrefence
        // sends the group named 家人 here.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFamily", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putInt("id", group.getId());
        editor.putString("name", group.getName());
        editor.apply();
    }

    public static void clearGroupFamily(Context context) {
        // Empties YoMo_GroupFamily, so getGroupFamily afterwards returns id 0 and name "".
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFamily", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void clearGroupClient(Context context) {
        // Empties YoMo_GroupClient, so getGroupClient afterwards returns id 0 and name "".
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupClient", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setGroupClient(BaseUser.CurrentUser.UserGroup group,Context context) {
        // Same layout in YoMo_GroupClient, used for the group named 客户.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupClient", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putInt("id", group.getId());
        editor.putString("name", group.getName());
        editor.apply();
    }

    public static BaseUser.CurrentUser.UserGroup getGroupFamily(Context context) {
        // A family group that was never saved, or was cleared, reads back with id 0 and name "".
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFamily", Activity.MODE_PRIVATE);
        BaseUser.CurrentUser.UserGroup userGroup = new BaseUser.CurrentUser.UserGroup();
        userGroup.setId(mySharePreferences.getInt("id", 0));
        userGroup.setName(mySharePreferences.getString("name", ""));
        return userGroup;
    }

    public static BaseUser.CurrentUser.UserGroup getGroupFriend(Context context) {
        // Reads from the same YoMo_GroupFriend file that setGroupFriend writes. The file name
        // string must match there and in clearGroupFriend, or writes and reads will go to
        // different files.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupFriend", Activity.MODE_PRIVATE);
        BaseUser.CurrentUser.UserGroup userGroup = new BaseUser.CurrentUser.UserGroup();
        userGroup.setId(mySharePreferences.getInt("id", 0));
        userGroup.setName(mySharePreferences.getString("name", ""));
        return userGroup;
    }

    public static BaseUser.CurrentUser.UserGroup getGroupClient(Context context) {
        // Like the other group getters, this differs only in its file name, which must match
        // setGroupClient and clearGroupClient.
        SharedPreferences mySharePreferences = context.getSharedPreferences("YoMo_GroupClient", Activity.MODE_PRIVATE);

        BaseUser.CurrentUser.UserGroup userGroup = new BaseUser.CurrentUser.UserGroup();
        userGroup.setId(mySharePreferences.getInt("id", 0));
        userGroup.setName(mySharePreferences.getString("name", ""));
        return userGroup;
    }


}
