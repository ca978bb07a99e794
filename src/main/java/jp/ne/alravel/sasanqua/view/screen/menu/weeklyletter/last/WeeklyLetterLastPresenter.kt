/*
 * Holds the ViewModel and an optional router; close dismisses the modal by popping the back stack
 * of the given fragment manager.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.last

import androidx.fragment.app.FragmentManager
import simplex.laguna.ui.router.Navigator

class WeeklyLetterLastPresenter(
    private val vm: WeeklyLetterLastViewModel,
    val router: Navigator?,
    private val fragmentManager: FragmentManager
) {
    fun close() {
        fragmentManager.popBackStack()
    }
}
