/*
 * Hosts the technical-setting screen as a modal fragment. The view holder is created lazily around
 * a router-backed presenter, and toolbar binding is forwarded to it.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class TechnicalSettingFragment : BaseModalFragment(), FragmentViewBinder<TechnicalSettingUI>, NavigationToolbarListener {

    override val disposableHolder: TechnicalSettingUI by lazy {
        TechnicalSettingUI(presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    /**
     * Lazy, so findRouter runs on first use from disposableHolder rather than at construction.
     * When no router is found, null is passed into TechnicalIndicatorRouter.
     */
    private val presenter: TechnicalIndicatorRouter by lazy {
        TechnicalIndicatorRouter(kodein, findRouter()?.bindRouter(this))
    }
}
