package com.jalmeren.hisdk.translate;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Base class for translating text, code point by code point.
 */
public abstract class CharSequenceTranslator {

    /**
     * Translate a set of codepoints, represented by an int index into a
     * CharSequence, into another set of codepoints. The number of codepoints
     * consumed must be returned, and the only IOExceptions thrown must be from
     * interacting with the Writer so that the top level API may reliably ignore
     * StringWriter IOExceptions.
     *
     * @param input   CharSequence that is being translated
     * @param index   int representing the current point of translation
     * @param out     Writer to translate the text to
     * @return int count of codepoints consumed
     * @throws IOException if and only if the Writer produces an IOException
     */
    public abstract int translate(final CharSequence input, final int index, final Writer out) throws IOException;

    /**
     * Helper for non-Writer usage.
     *
     * @param input
     *            CharSequence to be translated
     * @return String output of translation
     */
    public final String translate(final CharSequence input) {
        if (input == null) {
            return null;
        }
        try {
            // Twice the input length is only a starting capacity; the writer grows if the output
            // is longer.
            final StringWriter writer = new StringWriter(input.length() * 2);
            translate(input, writer);
            return writer.toString();
        } catch (IOException ioe) {
            // this should never ever happen while writing to a StringWriter
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Translate an input onto a Writer. This is intentionally final as its algorithm is
     * tightly coupled with the abstract method of this class.
     *
     * @param input
     *            CharSequence that is being translated
     * @param out
     *            Writer to translate the text to
     * @throws IOException
     *             if and only if the Writer produces an IOException
     */
    public final void translate(final CharSequence input, final Writer out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        }
        if (input == null) {
            return;
        }
        // pos counts chars, not code points, so each step moves by the number of chars one code
        // point occupies.
        for (int pos = 0; pos < input.length(); ) {
            int consumed = translate(input, pos, out) ;
            if (consumed == 0) {  // 如果没有转换，直接原样写回。
                // An unhandled code point is copied through untouched. A supplementary character
                // is written as its two surrogate chars, and pos moves by 2.
                final char[] c = Character.toChars(Character.codePointAt(input, pos));
                out.write(c);
                pos+= c.length;
                continue;
            }
            // consumed is >= 1
            for (int pt = 0; pt < consumed; pt++) { // 按码点跳过已消费的字符
                // consumed is a code-point count, so each code point is stepped over separately:
                // consuming 2 code points of U+1F600 followed by 'a' moves pos by 3 chars.
                pos+= Character.charCount(Character.codePointAt(input, pos));
            }
        }
    }


}
