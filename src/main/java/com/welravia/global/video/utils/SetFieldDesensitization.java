package com.welravia.global.video.utils;

import android.text.TextUtils;

/**
 * Masks personal data for display. Empty values are returned unchanged.
 */
public class SetFieldDesensitization {

    /** Keeps the first character (and the last, from three characters on): 张三 -> 张*, 欧阳娜娜 -> 欧**娜. */
    public static String hideName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        return name.charAt(0) + stars(name.length() - 2) + name.charAt(name.length() - 1);
    }

    /** Keeps up to keep characters before the @ (always masking at least one): abcdefg@x.com, 4 -> abcd***@x.com. */
    public static String emailStringIntercept(String email, int keep) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        int end = at < 0 ? email.length() : at;
        int shown = Math.max(0, Math.min(keep, end - 1));
        return email.substring(0, shown) + stars(end - shown) + email.substring(end);
    }

    /** Keeps the first front and last back characters: 13812345678, 3, 4 -> 138****5678. */
    public static String numberStringIntercept(String number, int front, int back) {
        if (TextUtils.isEmpty(number) || number.length() <= front + back) {
            return number;
        }
        return number.substring(0, front) + stars(number.length() - front - back)
                + number.substring(number.length() - back);
    }

    private static String stars(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
