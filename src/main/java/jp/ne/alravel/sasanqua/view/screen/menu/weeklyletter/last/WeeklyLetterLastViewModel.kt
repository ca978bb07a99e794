/*
 * Holds no state or behaviour; the fragment and UI share this instance.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.last

import androidx.lifecycle.ViewModel

class WeeklyLetterLastViewModel : ViewModel() {

}
