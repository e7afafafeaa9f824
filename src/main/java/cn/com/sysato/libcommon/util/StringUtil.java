package cn.com.sysato.libcommon.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 过滤输入里的特殊字符：只留文字、字母、数字和空格 */
    public static String StringFilter(String str) {
        return str.replaceAll("[^\\p{L}\\p{N} ]", "");
    }

    /** 过滤资料里（所在地、学校、家乡）的特殊字符：留文字、字母、数字、空格和常用标点 */
    public static String StringFilter2(String str) {
        return str.replaceAll("[^\\p{L}\\p{N} ,.，。、()（）#-]", "");
    }

    /** 网址变成可作文件名的串（收藏的图片、语音、视频下载到本地时用） */
    public static String UrlToStr(String url) {
        return url.replaceAll("[^A-Za-z0-9]", "");
    }

    /** 只留字母和数字（纳税人识别号） */
    public static String StringLetterNumberFilter(String str) {
        return str.replaceAll("[^A-Za-z0-9]", "");
    }

    /** 去掉表情符号（补充平面的字符与变体选择符） */
    public static String StringEmojiFilter(String str) {
        return str.replaceAll("[\\x{10000}-\\x{10FFFF}\\x{FE0F}\\x{2600}-\\x{27BF}]", "");
    }

    /** 18 位身份证号：前 17 位数字，出生日期合理，末位校验码按 GB 11643 算得（X 为 10） */
    public static boolean IsIDCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 电话号码：11 位手机号，或带区号的座机号 */
    public static boolean CheckPhone(String phone) {
        return phone != null && (phone.matches("1\\d{10}") || phone.matches("0\\d{2,3}-?\\d{7,8}"));
    }
}
