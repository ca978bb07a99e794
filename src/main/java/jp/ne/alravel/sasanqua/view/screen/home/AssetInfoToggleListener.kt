package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.core.rx.toggle

/*
資産表示の切替タップ
 */
class AssetInfoToggleListener(private val ui: HomeFragmentUI) : (View) -> Unit {
    override fun invoke(view: View) {
        // Shows or masks the asset amounts.
        ui.vm.assetsVM.showAssetSubject.toggle()
    }
}
