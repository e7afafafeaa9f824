/*
 * Static checks of user input against regular expressions for phone numbers, passwords, nicknames
 * and remarks, plus a filter that keeps only the digits of a contact string.
 */
package cn.com.sysato.libcommon.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /** 大陆11位手机号码 */
    public static boolean isMobile(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before any matching.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else {
            // String.matches needs the whole string to match, so "13812345678" passes and a
            // 12-digit number fails.
            return mobiles.matches(telRegex);
        }
    }

    /**
     * 验证密码规则是字母、数字和常见符号组合，5~16位
     * @return
     */
    public static boolean validetePassword(String pwd) {

        String regex = "[a-z0-9A-Z~·`!！@#￥$%^……&*（()）\\-——\\-_=+【\\[\\]】｛{}｝\\|、\\\\；;：:‘'“”\"，,《<。.》>、/？?]{5,16}";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(pwd);
        // matches() needs every character to be in the class and a length of 5 to 16, so "abc"
        // fails.
        return m.matches();
    }

    /**
     * 昵称开放
     * @param str
     * @return
     */
    public static boolean validateNickName(String str){
        // Allows 1 to 30 characters from this class.
        String numReg = "[\\x{4e00}-\\x{9fa5}a-zA-Z0-9_-\\u4E00-\\u9FA5\\s]{1,30}";
        Pattern pattern = Pattern.compile(numReg);
        return pattern.matcher(str).matches();
    }

    /**
     * 备注和群昵称开放中文数字英文下划线短横
     * @param str
     * @return
     */
    public static boolean validateRemarkName(String str){
        // Same character class as validateNickName, capped at 15 characters.
        String numReg = "[\\x{4e00}-\\x{9fa5}a-zA-Z0-9_-\\u4E00-\\u9FA5\\s]{1,15}";
        Pattern pattern = Pattern.compile(numReg);
        return pattern.matcher(str).matches();
    }

    /**
     * 过滤联系方式 只保留数字
     * @param str
     * @return
     */
    public static String filterContact(String str) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Every non-digit is removed, so "+86 138-1234" becomes "861381234".
        return p.matcher(str).replaceAll("").trim();
    }
}
