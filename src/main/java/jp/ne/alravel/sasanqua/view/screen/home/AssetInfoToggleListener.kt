package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.toggle

/*
資産表示の切替タップ
 */
class AssetInfoToggleListener(private val ui: HomeFragmentUI) : (View) -> Unit {
    override fun invoke(view: View) {
        // Toggle first, so the tracking flag read on the next line matches the new showAsset
        // value.
        ui.vm.assetsVM.showAsset.toggle()
        ui.presenter.setTrackingEnabled(ui.vm.assetsVM.showAsset.evaluateValue())
    }
}
