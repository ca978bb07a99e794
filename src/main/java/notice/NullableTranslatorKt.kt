/*
 * A module-internal helper that wraps a translator in a NullableTranslator.
 */
package notice

import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

internal fun <Input, Output, T : ResponseTranslator<Input, Output>> T.asNullableTranslator(): NullableTranslator<Input, Output, T> {
    return NullableTranslator(this)
}
