/*
 * Lifts an element translator to lists by translating each item in order into a new list.
 */
package notice

import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class ListTranslator<Input, Output, T : ResponseTranslator<Input, Output>>(private val translator: T)
    : ResponseTranslator<List<Input>, List<Output>> {

    override fun translate(input: List<Input>): List<Output> {
        return input.map { translator.translate(it) }
    }
}
