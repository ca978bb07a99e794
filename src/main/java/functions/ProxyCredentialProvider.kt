package functions

/**
 * A function of one value that [FunctionAdapter][jp.ne.alravel.sasanqua.view.components.FunctionAdapter]
 * lets a lambda stand for.
 */
interface ProxyCredentialProvider {
    fun apply(t: Any?): Any?
}
