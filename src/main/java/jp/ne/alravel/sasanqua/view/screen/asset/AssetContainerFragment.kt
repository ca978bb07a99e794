/*
 * A screen that shows the user's holdings one asset type at a time, switching among the holding
 * screens as the user picks a type from a row of buttons. A select view model holds the chosen
 * type. createView builds a frame with the buttons above a column that hosts one holding fragment
 * per type, each registered under the enum name as its tag. Later changes of selection replace the
 * hosted fragment with the one whose tag matches, and each button pick is reported as a tracking
 * event. Route state is kept in an inner card fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.asset

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import app.fragment.EmbedHost
import app.fragment.EmbeddedFragmentMixin
import app.fragment.attachEmbedMixin
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.view.components.addAssetTypeButtons
import jp.ne.alravel.sasanqua.view.mixin.ScreenNameHost
import jp.ne.alravel.sasanqua.view.mixin.attachTrackingToFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.AssetBalanceFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.BondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.ForeignBondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.ForeignInvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.MarginHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.CyveTraFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo as lifetime
import simplex.laguna.ui.common.LGCardFragment
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.tablayout.TabPagerFragment2
import kc.StyledFrameLayout
import kc.yogaNode as viewStyler
import jp.ne.alravel.sasanqua.view.utils.assetTypeSelected

/**
 * Being KodeinAware lets the instance() delegates below resolve from the closest Kodein container.
 */
class AssetContainerFragment : TabPagerFragment2(), EmbedHost, ScreenNameHost, KodeinAware {

    override lateinit var embedFragmentMixin: EmbeddedFragmentMixin

    /**
     * These eight types are the only selectable values. Each one needs an addTab call in
     * createView whose tag equals its enum name, because the selection's name is what gets passed
     * to replace.
     */
    private var assetTypeViewModel = EnumSelectViewModel(
        arrayOf(
            CyveTraType.JAPANESE_STOCK,
            CyveTraType.MARGIN_POSITION,
            CyveTraType.FOREIGN_STOCK,
            CyveTraType.ASSET_BALANCE,
            CyveTraType.DOMESTIC_FUND,
            CyveTraType.FOREIGN_FUND,
            CyveTraType.DOMESTIC_BOND,
            CyveTraType.FOREIGN_BOND
        )
    )

    private var routesSubject: BehaviorSubject<List<NavigationRoute>> = BehaviorSubject.createDefault(listOf())

    /**
     * This card fragment holds the navigation state. The routes, currentRoute and
     * pendingInstruction overrides below read and write straight through to it.
     */
    private var cardFragment: LGCardFragment = LGCardFragment()

    override val kodein: Kodein by closestKodein()

    /**
     * Both dependencies are resolved from the kodein container declared above.
     */
    private val trackingUtil: TrackingUtil by instance()

    private val applicationContext: Context by instance()

    private val initialized: Boolean = true

    override val screenName: String? get() = null

    override var routes: List<NavigationRoute>
        get() = cardFragment.routes
        set(value) { cardFragment.routes = value }

    override var currentRoute: NavigationRoute?
        get() = cardFragment.currentRoute
        set(value) { cardFragment.currentRoute = value }

    override var pendingInstruction: RouteInstruction?
            get() = cardFragment.pendingInstruction
            set(value) {cardFragment.pendingInstruction = value}

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // JAPANESE_STOCK is selected before the view model is registered, so the starting
        // selection agrees with the default selector that createView sets.
        assetTypeViewModel.selectItem(CyveTraType.JAPANESE_STOCK)
        registerRxStateViewModel(assetTypeViewModel)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // createView reads the lateinit embedFragmentMixin, so it has to be assigned before the
        // view is built. Reading it unassigned throws UninitializedPropertyAccessException.
        attachEmbedMixin()
        attachTrackingToFragment(kodein)
    }

    override fun createView(ui: UiContext<Fragment>): View {
        val rule: StyleRule = ViewStyle.fragmentContainer
        val rootLayout = StyledFrameLayout(ViewBuilder.getContext(ui))
        viewStyler(rootLayout).setStyleEnabled(true)
        applyStyle(rootLayout, rule)
        // The callback gets the picked type, turns it into a tracking label with the application
        // context, and reports it as an asset-type-selected event.
        rootLayout.addAssetTypeButtons(assetTypeViewModel, lifecycleDisposable) {
            trackingUtil.trackEventWhenReady(TrackingEvent.assetTypeSelected(it.toTrackingLabel(applicationContext)))
        }
        val fragmentContainer = ColumnView(ViewBuilder.getContext(rootLayout))
        viewStyler(fragmentContainer).setStyleEnabled(true)
        applyStyle(fragmentContainer, null)
        // This id is the container key passed to every addTab call and to the selectors map. All
        // eight holding fragments therefore share this one slot.
        fragmentContainer.id = R.id.asset_container_fragment
        // The tab order here differs from the view model's order. Matching happens only through
        // the tag strings, so order does not matter but spelling does.
        addTab(fragmentContainer.id, CyveTraFragment::class.java, "JAPANESE_STOCK", setTitle(getString(R.string.asset_holding_stock_title)))
        addTab(fragmentContainer.id, MarginHoldingFragment::class.java, "MARGIN_POSITION", setTitle(getString(R.string.asset_holding_margin_title)))
        addTab(fragmentContainer.id, InvestmentHoldingFragment::class.java, "DOMESTIC_FUND", setTitle(getString(R.string.asset_holding_investment_title)))
        addTab(fragmentContainer.id, BondHoldingFragment::class.java, "DOMESTIC_BOND", setTitle(getString(R.string.asset_holding_bond_title)))
        addTab(fragmentContainer.id, ForeignStockHoldingFragment::class.java, "FOREIGN_STOCK", setTitle(getString(R.string.asset_holding_foreign_stock_title)))
        addTab(fragmentContainer.id, AssetBalanceFragment::class.java, "ASSET_BALANCE", setTitle(getString(R.string.asset_balance_title)))
        addTab(fragmentContainer.id, ForeignInvestmentHoldingFragment::class.java, "FOREIGN_FUND", setTitle(getString(R.string.asset_holding_foreign_investment_title)))
        addTab(fragmentContainer.id, ForeignBondHoldingFragment::class.java, "FOREIGN_BOND", setTitle(getString(R.string.asset_holding_foreign_bond_title)))
        // This marks JAPANESE_STOCK as the fragment first shown in the container. The subscription
        // below skips one emission, so the starting type is shown through this selector and not
        // through a replace call.
        embedFragmentMixin.selectors.put(fragmentContainer.id, "JAPANESE_STOCK")
        // Swap the embedded fragment to the one tagged with the selected asset type
        assetTypeViewModel.selectedItem.skip(1).subscribe {
            // The name of the selected CyveTraType is used as the tab tag, so every tag
            // passed to addTab must equal an enum name exactly. The !! throws if the selection is
            // ever cleared.
            replace(fragmentContainer.id, it.value!!.name)
        }.lifetime(lifecycleDisposable)
        // The column sits inside the root frame together with the asset type buttons. The root is
        // then added to the UI context and returned as the fragment's view.
        ViewBuilder.addView(rootLayout, fragmentContainer)
        ViewBuilder.addView(ui, rootLayout)
        return rootLayout
    }

    /** Adds the holding screen of one asset type, shown while [selector] is the selected type. */
    private fun addTab(resId: Int, fragmentClass: Class<out Fragment>, selector: String, onInit: (Fragment) -> Unit) =
        addFragment(resId, fragmentClass, selector, onInit)

    /**
     * The returned callback runs when the tab's fragment is initialised. A fragment that is not an
     * LGFragment is left without a title, and no error is raised.
     */
    fun setTitle(title: String): (Fragment) -> Unit = {
        (it as? LGFragment)?.title = title
    }
}
