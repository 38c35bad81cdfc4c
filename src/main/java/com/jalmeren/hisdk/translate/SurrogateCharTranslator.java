/*
 * Consumes any unpaired surrogate code point and writes nothing, so lone surrogates drop out of
 * translated text.
 */
package com.jalmeren.hisdk.translate;

import java.io.Writer;

public class SurrogateCharTranslator extends CodePointTranslator {
    @Override
    public boolean translateCodePoint(final int codepoint, final Writer out) {
        if (codepoint >= Character.MIN_SURROGATE && codepoint <= Character.MAX_SURROGATE) {
            return true; // 代理码点被消费且不输出
        }
        return false;
    }
}
