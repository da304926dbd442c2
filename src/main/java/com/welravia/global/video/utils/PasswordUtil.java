/*
 * Static checks on a candidate password, each returning true when the password breaks one rule,
 * plus checkStrongPassword, which runs them in a fixed order and returns the message of the first
 * rule broken, or null when all pass. The checks share no state. The run checks (getCount,
 * getNumber, getNumberTwo, getASCII, getAsciiTwo, isNum, isLetter) each take a threshold and
 * report true once a run goes past it.
 */
package com.welravia.global.video.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {
    /**
     * 空格匹配模式
     */
    public static final String PATTERN_HAS_EMPTY         = "\\s+";
    /**
     * 密码字符类型匹配
     */
    public static final String PATTERN_CHAR_TYPE         = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$"; 
    /**
     * 字母匹配模式
     */
    public static final String PATTERN_LETTERS           = "^[A-Za-z]+$";
    /**
     * 非字母
     */
    public static final String PATTERN_NOT_LETTERS       = "[^A-Za-z]+";

    /**
     * 正则表达式
     * 
     * @param regex
     * @param str
     * @return
     */
    private static boolean matchRegex(String regex, String str) {
        // The pattern is compiled on each call, and matches() requires the whole string to fit the
        // pattern, not just part of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 正则表达式（忽略大小写）
     * 
     * @param regex
     * @param str
     * @return
     */
    private static boolean matchRegexIgnoreCase(String regex, String str) {
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否为null或含有空格
     * 
     * @param str
     * @return
     */
    public static boolean hasEmpty(String str) {
        // A null password counts as containing a space, so the two-argument checkStrongPassword
        // returns the space message for null.
        if (str == null) {
            return true;
        }

        if (str.indexOf(' ') > -1) {
            return true;
        }

        // This character is the full-width (ideographic) space U+3000; tabs and other whitespace
        // are not checked here.
        if (str.indexOf('　') > -1) {
            return true;
        }
        return false;
    }

    /**
     * 少于3种字符类型或长度不足8位
     * 
     * @param str
     * @return
     */
    public static boolean hasLessCharType(String str) {
        if(StringUtils.isEmpty(str)){
            return true;
        }
        // PATTERN_CHAR_TYPE needs at least 8 characters. Its negative lookaheads reject strings
        // made only of letters, uppercase plus digits, uppercase plus symbols, lowercase plus
        // digits, lowercase plus symbols, or digits plus symbols, so at least three of the four
        // classes must appear; for example "Abcdefg1" passes while "abcdefg1" fails.
        return !matchRegex(PATTERN_CHAR_TYPE, str);
    }

    /**
     * 含有用户名的相关子串（忽略大小写）：用户名不足3位时检查整个用户名，否则检查整个用户名及其前3位、后3位
     * 
     * @param userName
     * @return
     */
    public static boolean hasUserNameStr(String str, String userName) {
        boolean isBad = false;
        // An empty or null user name leaves nothing to compare, so the password passes this rule.
        if (TextUtils.isEmpty(userName)) {
            return isBad;
        }
        // Both sides are upper-cased, so the comparison ignores case; for a name of 3 or more
        // characters its first three and last three characters are also searched, so with user
        // name "abcde" a password containing "ABC" or "cde" is rejected.
        if (userName.length() < 3) {
            if (str.toUpperCase().indexOf(userName.toUpperCase()) > -1) {
                isBad = true;
            }
        } else if (str.toUpperCase().indexOf(userName.toUpperCase()) > -1
                || str.toUpperCase().indexOf(userName.toUpperCase().substring(0, 3))
                        > -1
                || str.toUpperCase()
                        .indexOf(userName.toUpperCase().substring(userName.length() - 3, userName.length()))
                        > -1) {
            isBad = true;
        }
        return isBad;
    }

    /**
     * 相同字符连续重复超过max次
     * 
     * @param str
     * @return
     */
    public static boolean getCount(String str, int max) {
        if (str != null) {
            char c;
            int count = 0;
            // count is the number of adjacent equal pairs in the current run, so a threshold of
            // max is exceeded only by max + 2 identical characters in a row: with max 3, "aaaa"
            // gives 3 pairs and passes, while "aaaaa" gives 4 and fails.
            for (int i = 0; i < str.length() - 1; i++) {
                c = str.charAt(i);
                if (c == str.charAt(i + 1)) {
                    count++;
                    if (count > max) {
                        return true;
                    }
                } else {
                    count = 0;
                }
            }
        }
        return false;
    }

    /** 正序数字连续超过多少位 */
    public static boolean getNumber(String str, int max) {
        if (str != null) {
            int c;
            char b;
            int count = 0;
            for (int i = 0; i < str.length() - 1; i++) {
                c = str.charAt(i);
                b = str.charAt(i + 1);

                // 处理连续数字
                if ((c >= '0' && c <= '9') && (b >= '0' && b <= '9')) {
                    // c is an int holding the current digit; it is incremented in place and
                    // compared with the next character, and since '9' + 1 is ':' a run never wraps
                    // from 9 to 0. With max 3, "12345" makes four steps and returns true.
                    if (++c == b) {
                        count++;
                        if (count > max) {
                            return true;
                        }
                        continue;
                    }
                }

                // 其他情况都置0
                count = 0;
            }
        }
        return false;
    }

    /** 反序数字连续超过多少位 */
    public static boolean getNumberTwo(String str, int max) {
        if (str != null) {
            int c;
            char b;
            int count = 0;
            for (int i = 0; i < str.length() - 1; i++) {
                c = str.charAt(i);
                b = str.charAt(i + 1);

                // 处理连续数字
                if ((c >= '0' && c <= '9') && (b >= '0' && b <= '9')) {
                    // This mirrors getNumber for falling digits: with max 3, "54321" makes four
                    // descending steps and returns true, while "4321" makes only three.
                    if (--c == b) {
                        count++;
                        if (count > max) {
                            return true;
                        }
                        continue;
                    }
                }

                // 其他情况都置0
                count = 0;
            }
        }
        return false;
    }

    /** 字母顺序正序连续超过多少位 */
    public static boolean getASCII(String str, int max) {
        if (str != null) {
            // Every non-letter is removed first, so letters separated by digits or symbols still
            // count as adjacent: "a1b2c3d4e" becomes "abcde".
            str = str.replaceAll(PATTERN_NOT_LETTERS, "");

            char c;
            char b;
            int count = 0;
            for (int i = 0; i < str.length() - 1; i++) {
                c = str.charAt(i);
                b = str.charAt(i + 1);

                // 处理按ASCII连续字母
                if (c + 1 == b) {
                    count++;
                    if (count > max) {
                        return true;
                    }
                    continue;
                }

                // 其他情况都置0
                count = 0;
            }
        }
        return false;
    }

    /** 字母顺序反序连续超过多少位 */
    public static boolean getAsciiTwo(String str, int max) {
        if (str != null) {
            str = str.replaceAll(PATTERN_NOT_LETTERS, "");

            char c;
            char b;
            int count = 0;
            for (int i = 0; i < str.length() - 1; i++) {
                c = str.charAt(i);
                b = str.charAt(i + 1);

                // 处理按ASCII连续字母
                if (c - 1 == b) {
                    // This works like getASCII, but each next letter must be one code lower, so
                    // "edcba" with max 3 returns true.
                    count++;
                    if (count > max) {
                        return true;
                    }
                    continue;
                }

                // 其他情况都置0
                count = 0;
            }
        }
        return false;
    }

    /**
     * 实现判断字符串是否含有连续的数字
     * 
     * @param str
     * @param max
     * @return
     */
    public static boolean isNum(String str, int max) {
        if (str != null) {
            int num = 0;
            for (int i = 0; i < str.length(); i++) {
                if (((str.charAt(i) >= '0') && (str.charAt(i) <= '9'))) {
                    num = num + 1;// 连续个数
                    // Unlike the sequence checks, this counts characters rather than steps, so
                    // with max 4 any five digits in a row, such as "90817", return true.
                    if (num > max) {
                        return true;
                    }
                } else {
                    num = 0;
                }
            }
        }
        return false;
    }

    /**
     * 实现判断字符串是否含有连续的字母
     * 
     * @param str
     * @param max
     * @return
     */
    public static boolean isLetter(String str, int max) {
        if (str != null) {
            int letter = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Only ASCII letters count; with max 7 a run of eight letters returns true, and
                // any other character resets the run.
                if (((c >= 'a') && (str.charAt(i) <= 'z')) || ((c >= 'A') && (str.charAt(i) <= 'Z'))) {
                    letter = letter + 1;// 连续个数
                    if (letter > max) {
                        return true;
                    }
                } else {
                    letter = 0;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否含有键盘顺序排列的序列（正序或反序）
     * 
     * @param in
     * @return
     */
    public static boolean zifu(String in) {
        // The list holds keyboard rows, diagonal columns and the shifted number row, each four
        // characters long and in lower case, so "ASDF" in capitals is not matched.
        String[] seqStr = new String[] { "asdf", "sdfg", "sdfg", "dfgh", "fghj", "ghjk", "hjkl", "jkl;", "kl;'", "qwer", "wert", "erty", "rtyu", "tyui",
                "yuio", "uiop", "iop[", "op[]", "p[]\\", "zxcv", "xcvb", "cvbn", "vbnm", "bnm,", "nm,.", "m,./", "1qaz", "2wsx", "3edc", "4rfv", "5tgb",
                "6yhn", "7ujm", "8ik,", "9ol.", "0p;/", "`123", "1234", "2345", "3456", "4567", "5678", "6789", "7890", "890-", "90-=", "~!@#", "!@#$",
                "@#$%", "#$%^", "$%^&", "%^&*", "^&*(", "&*()", "*()_", "()_+" };
        char[] strs = in.toCharArray();
        String reversestr = "";
        // The input is reversed so that one pass over the list also finds sequences typed
        // backwards; for example, "fdsa" in the password is found as "asdf" in the reversed
        // string.
        for (int j = strs.length - 1; j >= 0; j--) {
            reversestr = reversestr + strs[j];
        }
        for (int i = 0; i < seqStr.length; i++) {
            if (in.indexOf(seqStr[i]) > -1 || reversestr.indexOf(seqStr[i]) > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查密码是否符合规则：不含空格；包含大写字母、小写字母、数字、特殊字符中至少三种且长度至少8位；
     * 不含用户名相关字符串；无连续重复字符、连续数字、顺序字母及键盘顺序序列
     * 
     * @return 返回描述错误或者null(正确)
     */
    public static String checkStrongPassword(String item, String userName) {
        // 1 密码不允许有空字符：空格和全角空格均不允许；
        if (hasEmpty(item)) {
            // The checks run in this order and only the first failure's message is returned, so a
            // password that both has a space and is too short reports only the space.
            return "不要输入空格";
        }
        // 密码须包含大写字母、小写字母、数字、特殊字符中至少三种，且长度至少8位
        if (hasLessCharType(item)) {
            return "请输入含数字、字母、特殊字符三种且长度至少10位";
        }
        // 密码不包含用户名，若长度小于3位，只要包含相关字符串即提示错误
        if (hasUserNameStr(item, userName)) {
            return "不能包含有用户名或者姓名的相关字符串";
        }
        // 相同字符连续重复
        if (getCount(item, 3)) {
            return "不能有相同字符串连续4个以上";
        }
        // 连续递增或递减的数字
        if (getNumber(item, 3)) {
            return "不能有连续数字字符串4个以上";
        }
        if (getNumberTwo(item, 3)) {
            return "不能有连续数字字符串4个以上";
        }

        // 按字母表顺序连续排列的字母（正序或反序）
        if (getASCII(item, 3)) {
            return "不能有顺序排列字母4个以上";
        }
        if (getAsciiTwo(item, 3)) {
            return "不能有顺序排列字母4个以上";
        }
        if (isNum(item, 4)) {
            return "不能连续数字4个以上";
        }
        if (isLetter(item, 7)) {
            return "不能连续字母7个以上";
        }
        if (zifu(item)) {
            return "密码应避免使用键盘排序";
        }
        return null;
    }

    /**
     * This runs the same checks as the two-argument version without the user-name rule, and checks
     * for null first so that null gets its own message instead of the space message.
     */
    public static String checkStrongPassword(String item) {
        if (item == null) {
            return "密码不能为空";
        }
        // 1 密码不允许有空字符：空格和全角空格均不允许；
        if (hasEmpty(item)) {
            return "不要输入空格";
        }
        // 密码须包含大写字母、小写字母、数字、特殊字符中至少三种，且长度至少8位
        if (hasLessCharType(item)) {
            return "请输入含数字、字母、特殊字符三种且长度至少8位";
        }
        // 相同字符连续重复
        if (getCount(item, 3)) {
            return "不能有相同字符串连续4个以上";
        }
        // 连续递增或递减的数字
        if (getNumber(item, 3)) {
            return "不能有连续数字字符串4个以上";
        }
        if (getNumberTwo(item, 3)) {
            return "不能有连续数字字符串4个以上";
        }

        // 按字母表顺序连续排列的字母（正序或反序）
        if (getASCII(item, 3)) {
            return "不能有顺序排列字母4个以上";
        }
        if (getAsciiTwo(item, 3)) {
            return "不能有顺序排列字母4个以上";
        }
        if (isNum(item, 4)) {
            return "不能连续数字4个以上";
        }
        if (isLetter(item, 7)) {
            return "不能连续字母7个以上";
        }
        if (zifu(item)) {
            return "密码应避免使用键盘排序";
        }
        return null;
    }

    /**
     * The sample contains a space, so hasEmpty fails first and the space message is printed.
     */
    public static void main(String[] args) {
        System.out.println(checkStrongPassword("abc eefDEF123", "143457"));
    }
}
