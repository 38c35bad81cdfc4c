package com.jalmeren.hisdk.translate;

import java.io.IOException;
import java.io.Writer;

/**
 * Executes a sequence of translators one after the other. Execution ceases
 * once one of the translators has successfully translated the input.
 */

public class AggregateTranslator extends CharSequenceTranslator {

    public final CharSequenceTranslator[] translators;

    /**
     * Specify the translators to be used at creation time.
     *
     * @param translators CharSequenceTranslator array to aggregate
     */
    public AggregateTranslator(final CharSequenceTranslator... translators) {
        this.translators = translators;
    }

    /**
     * The first translator to consume characters from the input is the "winner"
     * 依次执行解码的函数，执行到第一个解码的时候，就算调用结束
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        // Array order is priority: the first translator that returns a non-zero count wins, and
        // later ones are never asked. An empty array always yields 0, so the caller copies that
        // code point unchanged.
        for (final CharSequenceTranslator translator : translators) {
            final int consumed = translator.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

}
