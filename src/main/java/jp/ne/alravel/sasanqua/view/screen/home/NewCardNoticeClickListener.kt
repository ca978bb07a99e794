package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.core.rx.currentOptionalValue

internal class NewCardNoticeClickListener(
    private val ui: HomeFragmentUI
) : (View) -> Unit {

    override operator fun invoke(button: View) {
        ui.newCardClick()
    }
}
