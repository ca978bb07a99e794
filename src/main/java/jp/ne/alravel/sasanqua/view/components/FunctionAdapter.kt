package jp.ne.alravel.sasanqua.view.components

import functions.ProxyCredentialProvider

/**
 * Lets a lambda serve as a ProxyCredentialProvider; apply passes its input straight to it.
 */
class FunctionAdapter(private val function: (Any?) -> Any?): ProxyCredentialProvider {
    override fun apply(t: Any?): Any? {
        return function.invoke(t)
    }
}
