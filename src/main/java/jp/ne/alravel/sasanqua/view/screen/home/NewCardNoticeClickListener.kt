/*
 * Click handler that opens the important event tied to the current new-card notice.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.core.rx.currentOptionalValue

internal class NewCardNoticeClickListener(
    private val ui: HomeFragmentUI
) : (View) -> Unit {

    override operator fun invoke(button: View) {
        // If the event id stream holds no current value, the click does nothing.
        val eventId = HomeFragmentUI.getViewModel(ui).newCard().eventId().currentOptionalValue() ?: return
        HomeFragmentUI.getPresenter(ui).showImportantEvent(eventId)
    }
}
