package com.jalmeren.hisdk.translate;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * Translates a value using a lookup table.
 *
 * A {@link LookupTranslator} constructed with a {@code null} lookup map is a
 * no-op translator.
 *
 *
 */
public class LookupTranslator extends CharSequenceTranslator {

    public final HashMap<String, CharSequence> lookup = new HashMap<String, CharSequence>(); // 存储转换词眼
    public final int minKeyLength;  // 最小key 长度
    public final int maxKeyLength;  // 最大key 的长度

    /**
     * 创建一个{@code CharSequenceTranslator}，这个字符转换器对使用一个{@code HashMap}的事先写好的转换集合。
     *
     * @param lookup 要使用的查找映射。如果为null，则忽略该参数。
     */
    public LookupTranslator(final CharSequence[]... lookup) {
        int longest = 0;
        // With no entries, min stays Integer.MAX_VALUE and the maximum stays 0, so the loop in
        // translate never runs and every call returns 0.
        int min = Integer.MAX_VALUE;
        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {  // 如果有查找元素
                // A repeated key replaces the earlier entry, so the last pair given wins.
                this.lookup.put(seq[0].toString(), seq[1]);
                final int sz = seq[0].length();
                if (sz < min) {
                    min = sz;
                }
                if (sz > longest) {
                    longest = sz;
                }
            }
        }
        minKeyLength = min;
        maxKeyLength = longest;
    }

    /**
     * {@inheritDoc}
     * 该方法的目的是编写处理后的字符到Writer
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        int max = maxKeyLength;
        // Clamp so subSequence never reaches past the end of the input; near the end, only shorter
        // keys are tried.
        if (index + max > input.length()) {
            max = input.length() - index;
        }
        // max length to min length
        for (int i = max; i >= minKeyLength; --i) {
            final CharSequence subSeq = input.subSequence(index, index + i);
            final CharSequence result = lookup.get(subSeq.toString());

            if (result != null) {
                out.write(result.toString());
                return i;  // 返回的就是应该跳过多少
            }
        }
        return 0;
    }

}
