package com.jalmeren.hisdk.translate;

import java.io.IOException;
import java.io.Writer;

/**
 * 按 unicode 码点进行转换
 */
public abstract class CodePointTranslator extends CharSequenceTranslator {

    /**
     * Translate the specified codePoint into the Writer.
     * @param codePoint
     *            int character input to translate
     * @param out
     *            Writer to optionally push the translated output to
     * @return boolean as to whether translation occurred or not
     * @throws IOException
     *             if and only if the Writer produces an IOException
     */
    public abstract boolean translateCodePoint(int codePoint, Writer out) throws IOException;

    /**
     * Implementation of translate specific to Codepoints. If a translator
     * cannot handle a particular codepoint, false should be returned and
     * another translator will be found in the chain.
     * @param input {@inheritDoc}
     * @param index {@inheritDoc}
     * @param out   {@inheritDoc}
     * @return {@inheritDoc}
     * @throws IOException {@inheritDoc}
     */
    @Override
    public final int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        // A high surrogate followed by a low one yields the combined supplementary code point; a
        // lone surrogate comes back as itself.
        final int codepoint = Character.codePointAt(input, index);
        final boolean consumed = translateCodePoint(codepoint, out);
        // Translation is all or nothing for one code point. 1 tells the caller to skip exactly
        // that code point; 0 lets the next translator or the pass-through copy handle it.
        return consumed ? 1 : 0;
    }

}
