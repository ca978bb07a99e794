/*
 * Maps the toggle flag to a label token: true gives close, false gives open.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

internal object ToggleLabelMapper : (Boolean) -> String {
    override fun invoke(flag: Boolean): String {
        return if (flag) "{SS_CLOSE}" else "{SS_OPEN}"
    }
}
