/*
 * Returns each response unchanged, for use cases that need no conversion.
 */
package app.readnotice

import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class IdentityProtocol<T : Any> : ResponseTranslator<T, T> {

    /**
     * 無加工渡し用
     */
    override fun translate(input: T) = input

}
