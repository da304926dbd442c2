package com.welravia.z.cityselect.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Sort keys for Chinese names. No pinyin table is bundled: the Chinese collation of the platform
 * (which orders hanzi by pinyin) gives a key whose String order, with compareTo, is the pinyin order.
 */
public class PinyinUtils {

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /** A key for sorting only (not readable text): a.compareTo(b) follows the pinyin order of the names. */
    public static synchronized String getPinYin(String name) {
        CollationKey key = COLLATOR.getCollationKey(name);
        StringBuilder builder = new StringBuilder();
        for (byte b : key.toByteArray()) {
            builder.append((char) (b & 0xFF));
        }
        return builder.toString();
    }
}
