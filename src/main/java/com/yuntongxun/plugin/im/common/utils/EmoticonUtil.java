/*
 * Holds a static emoji list that initEmoji fills and the getters read; getEmojis hands out copies.
 */
package com.yuntongxun.plugin.im.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji offered by the chat's emoji panel: the Unicode emoticon faces U+1F600 to U+1F64F.
 */
public class EmoticonUtil {
    private static final List<String> mEmojis = new ArrayList<>();

    public static synchronized void initEmoji() {
        // Clearing first means repeated calls do not duplicate entries.
        mEmojis.clear();
        // 80 code points, all above the BMP, so toChars yields a surrogate pair and each string is
        // two chars long.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            mEmojis.add(new String(Character.toChars(codePoint)));
        }
    }

    public static synchronized int getEmojiSize() {
        return mEmojis.size();
    }

    public static synchronized List<String> getEmojis() {
        return new ArrayList<>(mEmojis);
    }
}
