/*
 * Holds the user name and display date that the presenter fills in; these start out empty and
 * null.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import androidx.lifecycle.ViewModel
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult

class WeeklyLetterTopViewModel : ViewModel() {
    var dateResult: WeeklyLetterDateResult? = null
    var userName: String = ""
}
