/*
 * Boolean negation as a function object, so it can be passed straight to Rx map calls.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

internal object InvertBoolean : ((Boolean) -> Boolean) {
    override fun invoke(p1: Boolean): Boolean {
        return !p1
    }
}
