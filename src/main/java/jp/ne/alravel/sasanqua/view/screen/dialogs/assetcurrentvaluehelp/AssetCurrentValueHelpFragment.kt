/*
 * Shows the asset current value help as a modal. A presenter is built through Kodein with the
 * router found from this fragment and bound to it, and the view component is created lazily around
 * that presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetcurrentvaluehelp

import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * 保有資産の時価評価額に関するヘルプダイアログを表示する。
 */
class AssetCurrentValueHelpFragment : BaseModalFragment(),
        FragmentViewBinder<AssetCurrentValueHelpUI> {
    /**
     * The router may be null if none is found, and the presenter's navigation calls then do
     * nothing.
     */
    private val presenter: AssetCurrentValuePresenter by newInstance {
        AssetCurrentValuePresenter(
                kodein,
                this@AssetCurrentValueHelpFragment.findRouter()
                        ?.bindRouter(this@AssetCurrentValueHelpFragment))
    }

    override val component: AssetCurrentValueHelpUI by lazy { AssetCurrentValueHelpUI(presenter) }
}
