package com.seltanix.common.utils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinYinUtil {

    /**
     * Initials of each character's pinyin, such as "zs" for 张三.
     */
    public static String getFirstSpell(String chinese) {
        return chinese == null ? "" : PinyinHelper.getShortPinyin(chinese);
    }

    /**
     * Whole pinyin without tones or separators, such as "zhangsan".
     */
    public static String getFullSpell(String chinese) {
        return chinese == null ? "" : PinyinHelper.convertToPinyinString(chinese, "", PinyinFormat.WITHOUT_TONE);
    }

    /**
     * Drops punctuation and symbols (ASCII and full-width), keeping letters, digits and CJK.
     */
    public static String StringFilter(String str) {
        return str == null ? "" : str.replaceAll("[\\p{P}\\p{S}]", "").trim();
    }
}
