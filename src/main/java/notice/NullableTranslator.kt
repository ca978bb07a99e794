/*
 * Wraps a translator so that null input yields null output, while non-null input goes to the
 * wrapped translator.
 */
package notice

import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class NullableTranslator<Input, Output, T : ResponseTranslator<Input, Output>>(private val translator: T)
    : ResponseTranslator<Input?, Output?> {

    override fun translate(input: Input?): Output? {
        if (input == null) {
            return null
        }

        return translator.translate(input)
    }
}
