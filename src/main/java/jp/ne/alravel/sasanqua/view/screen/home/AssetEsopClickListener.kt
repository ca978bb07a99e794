/*
 * Tap handler for the ESOP entry that ignores the view and calls the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View

/*
ESOPタップ
 */
class AssetEsopClickListener(private val ui: HomeFragmentUI) : (View) -> Unit {
    override fun invoke(view: View) {
        ui.presenter.showAssetEsop()
    }
}
