/*
 * Click handler that ignores its view and forwards to the presenter's asset current value help.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View

class AssetCurrentValueHelpClickListener(private val ui: HomeFragmentUI) : (View) -> Unit {
    override fun invoke(view: View) {
        ui.presenter.showAssetCurrentValueHelp()
    }
}
