// Stand-in for the Easemob chat SDK's Chinese-to-pinyin splitter; the pinyin comes from jpinyin.
package com.easemob.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;

public class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /**
     * Splits the input into tokens: one per Chinese character, whose target is its upper-case
     * pinyin ("张" gives "ZHANG"), and one per run of other characters, whose target is the run.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyin = PinyinHelper.convertToPinyinArray(c, PinyinFormat.WITHOUT_TONE);
            if (pinyin == null || pinyin.length == 0) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
                other.setLength(0);
            }
            tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0].toUpperCase()));
        }
        if (other.length() > 0) {
            tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
