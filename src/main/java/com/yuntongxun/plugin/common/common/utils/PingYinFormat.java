/*
 * Turns a name into a capitalised pinyin key. Chinese characters become their first toneless
 * pinyin reading with an upper-case initial. Plain single-byte text only has each space-separated
 * word capitalised, and the words are joined without spaces.
 */
package com.yuntongxun.plugin.common.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PingYinFormat {


    public static String pyFormat(String chinese) {
        // Null or blank input yields an empty string.
        if (chinese == null || chinese.trim().length() == 0) {
            return "";
        }
        chinese = chinese.trim();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder pinyin = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        // When the byte count differs from the char count, the default charset needed more than
        // one byte for some character, and the text is then treated as Chinese.
        if(chinese.getBytes().length != chinese.length()){
            for (int i = 0; i < chinese.length(); i++) {
                try {
                    // Returns every reading of a polyphonic character, or null for non-Chinese
                    // characters; only res[0] is used, with ü written as v. E.g. "张三" gives
                    // "ZhangSan", and "吕" gives "Lv".
                    String[] res = PinyinHelper.toHanyuPinyinStringArray(
                            chinese.charAt(i), format);
                    // Non-Chinese characters are copied as they are, except spaces, which are
                    // dropped.
                    if (res == null) {
                        char curEle = chinese.charAt(i);
                        if(' ' == curEle) {
                            continue;
                        }
                        pinyin.append(curEle).append(" ");
                        tmp.append(curEle);
                        continue;
                    }
                    pinyin.append(res[0]).append(" ");
                    tmp.append(res[0].subSequence(0, 1).toString().toUpperCase());
                    tmp.append(res[0].subSequence(1, res[0].length()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A conversion error stops the loop and keeps what was built so far.
                    break;
                }
            }
            pinyin.toString();
        } else {
            // E.g. "hello  world" gives "HelloWorld"; the empty token between the two spaces is
            // skipped.
            String[] split = chinese.split(" ");
            for (String array:split) {
                if (array.length() == 0) {
                    continue;
                }
                tmp.append(array.subSequence(0, 1).toString().toUpperCase());
                tmp.append(array.subSequence(1, array.length()));
            }
        }
        return tmp.toString();
    }
}
