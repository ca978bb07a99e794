/*
 * Wraps any translator in a ListTranslator so it can translate whole lists.
 */
package notice

import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

fun <Input, Output, T : ResponseTranslator<Input, Output>> T.asListTranslator(): ListTranslator<Input, Output, T> {
    return ListTranslator(this)
}
