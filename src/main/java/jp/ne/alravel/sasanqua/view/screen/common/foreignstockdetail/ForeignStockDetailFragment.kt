/*
 * Builds a foreign stock detail screen as a vertical stack: a header holding the price info area,
 * the tab pager from TabPagerFragment2, and a footer row with favorite and trade buttons. A
 * screen-scoped Kodein container extends the nearest parent container and supplies singleton view
 * models and the presenter, which the fragment pulls lazily. onInitialize attaches the API, id,
 * modal and dialog mixins. onCreate restores saved rx state, registers the order-action modal
 * callback and passes the code, name and ticker router params to the presenter. Button taps, the
 * regulation tap and modal results are all handed to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import app.fragment.FragmentIdMixin
import app.fragment.IdHost
import app.fragment.attachIdMixin

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.ForeignStockPriceAreaViewStyle
import jp.ne.alravel.sasanqua.view.components.foreignStockPriceInfoArea
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.DialogMixin
import jp.ne.alravel.sasanqua.view.mixin.DialogMixinHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.attachDialogMixin
import jp.ne.alravel.sasanqua.view.mixin.attachModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.attachAPIMixin
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.setIcon
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.appendStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.stylesOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveClickExecutor
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

class ForeignStockDetailFragment : TabPagerFragment2(),
    KodeinAware, ApiLoadingHost, IdHost, ModalFragmentHost, DialogMixinHost {
    companion object {}

    /**
     * Parent container found by the closestKodein delegate; it is only read when the lazy kodein
     * below is first built.
     */
    private val originalKodein by closestKodein()

    // Screen-scoped bindings on top of the closest Kodein
    override val kodein = Kodein.lazy {
        // Makes every parent binding resolvable here, so the screen bindings below add to the
        // parent rather than replacing it.
        extend(originalKodein)
        bind<ForeignStockViewModel>() with singleton { ForeignStockViewModel() }
        bind<ForeignStockPositionHolder>() with singleton { ForeignStockPositionHolder() }
        bind<ForeignStockDetailViewModel>() with singleton { ForeignStockDetailViewModel(kodein) }
        // Built on first access to presenter, and it reads vm and the lateinit
        // generalOrderActionModalId at that moment. In onCreate the first presenter access comes
        // after registerModalAction has assigned the id; an earlier access would throw
        // UninitializedPropertyAccessException.
        bind<ForeignStockDetailPresenter>() with singleton {
            ForeignStockDetailPresenter(
                kodein,
                vm,
                this@ForeignStockDetailFragment.getFragmentNavigator(),
                this@ForeignStockDetailFragment,
                this@ForeignStockDetailFragment.createUrlOpener(),
                generalOrderActionModalId
            )
        }
    }

    /**
     * Both resolve lazily from this fragment's own kodein, so they get the screen-scoped
     * singletons, not parent bindings.
     */
    private val vm: ForeignStockDetailViewModel by instance()
    private val presenter: ForeignStockDetailPresenter by instance()

    /**
     * These mixin fields are filled during onInitialize; reading one before that throws because
     * they are lateinit.
     */
    override lateinit var apiMixin: APIMixin
    override lateinit var idMixin: FragmentIdMixin
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override lateinit var dialogMixin: DialogMixin
    /**
     * Key returned by registerModalAction in onCreate; the presenter receives it so its modal
     * results reach the callback registered there.
     */
    private lateinit var generalOrderActionModalId: String

    /**
     * Stores the APIMixin handed in, satisfying ApiLoadingHost.
     */
    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        // The base initialization runs first, and the mixins are attached only after it.
        super.onInitialize(savedInstanceState)

        // mixin
        attachAPIMixin()
        attachIdMixin()
        // The modal mixin is tied to rxLifecycle and to the router found for this fragment.
        attachModalFragmentMixin(rxLifecycle, findRouter())
        attachDialogMixin(rxLifecycle)
    }

    /**
     * Stacks header, pager container and footer inside a styled root frame, adds the root to ui
     * and returns it.
     */
    override fun createView(ui: AnkoContext<Fragment>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setStyleEnabled(true)
        root.applyStyle(containerRule)

        layoutHeader(root)

        val pagerContainer = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(pagerContainer).setStyleEnabled(true)
        pagerContainer.applyStyle(null)
        // The pager container expands so that it takes the space left between the header and the
        // footer.
        pagerContainer.expand()

        // The base class builds the tab pager using the pager container's context; only after that
        // does tabContainer exist to restyle.
        val pager = super.createView(AnkoContext.create(pagerContainer.context, this))
        ViewStyler.of(pager).setStyleEnabled(true)
        pager.applyStyle(null)
        // Safe call: when no tab bar exists the background override is skipped.
        tabContainer?.mergeStyle { backgroundColorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_tab_pager_tab_bar_background }
        AnkoInternals.addView(pagerContainer, pager)
        AnkoInternals.addView(root, pagerContainer)

        layoutFooter(root)

        AnkoInternals.addView(ui, root)
        return root
    }

    private fun layoutHeader(manager: ViewManager) {
        val header = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(header).setStyleEnabled(true)
        header.applyStyle(null)

        // The price area shows vm.stockViewModel data, and tapping its regulation part opens
        // regulatory information through the presenter, using the header's context.
        buildPriceArea(header, vm.stockViewModel) {
            presenter.openRegulatoryInformation(header.context)
        }
        AnkoInternals.addView(manager, header)
    }

    private fun layoutFooter(manager: ViewManager) {
        val footer = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(footer).setStyleEnabled(true)
        footer.applyStyle(null)
        footer.className = "flex-grow justify-end"

        val row = FlexRowView(AnkoInternals.getContext(footer))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyStyle(null)
        row.className = "border-t-0.5 border-light"
        row.applyStyle(ProjectViewStyle.footerViewStyle)
        row.mergeStyle { backgroundColorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_content_background }

        // Favorite button: a rounded ripple frame around a star icon, at the left of the footer
        // row.
        val favoriteButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.of(favoriteButton).setStyleEnabled(true)
        favoriteButton.applyStyle(null)
        // Radius of 10dp converted to pixels for the current density, e.g. 20px at density 2.0.
        favoriteButton.mergeStyle { cornerRadius = favoriteButton.context.dip(10).toFloat() }

        val iconRule = stylesOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val icon = AppCompatTextView(AnkoInternals.getContext(favoriteButton))
        ViewStyler.of(icon).setStyleEnabled(true)
        icon.applyStyle(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.mergeStyle {
            height = it.dip(32)
            colorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_primary
        }
        AnkoInternals.addView(favoriteButton, icon)
        // The icon is set after the view has been added to its parent frame.
        icon.setIcon("{SS_NAVIBAR_STAR}")

        // Taps ask the presenter to show the add-favorite modal.
        favoriteButton.exclusiveClickExecutor {
            presenter.showAddFavoriteModal()
        }
        AnkoInternals.addView(row, favoriteButton)

        val tradeLabel = row.context.getString(jp.ne.alravel.sasanqua.R.string.stock_detail_button_trade)
        val tradeRule = ProjectButtonStyle.tradeButtonStyle
        val tradeButton = Button(AnkoInternals.getContext(row))
        ViewStyler.of(tradeButton).setStyleEnabled(true)
        tradeButton.applyStyle(null)
        tradeButton.setPadding(0, 0, 0, 0)
        tradeButton.appendStyle(stylesOf(ButtonStyle.base, ButtonStyle.flat, tradeRule))
        // A null transformation method stops Android's default Button all-caps transform, so the
        // label shows as written in the string resource.
        tradeButton.transformationMethod = null
        tradeButton.text = tradeLabel
        tradeButton.className = "flex-grow flex-basis-0"
        // The enabled flag is read once, when the layout is built; a later change to
        // vm.isTradingButtonEnable does not update this button here.
        tradeButton.isEnabled = vm.isTradingButtonEnable

        // Taps ask the presenter to show the order modal, whose result comes back through the
        // callback registered in onCreate.
        tradeButton.exclusiveClickExecutor {
            presenter.showOrderModal()
        }
        AnkoInternals.addView(row, tradeButton)

        AnkoInternals.addView(footer, row)
        AnkoInternals.addView(manager, footer)
    }

    private fun buildPriceArea(
        manager: ViewManager,
        viewModel: ForeignStockViewModel,
        onRegulatoryInfoClicked: () -> Unit
    ) {
        val priceArea = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(priceArea).setStyleEnabled(true)
        priceArea.applyStyle(null)
        // Lets the price area's children draw outside its own bounds.
        priceArea.clipChildren = false
        // The subscription to priceInfoSubject is handed lifecycleDisposable, so it is disposed
        // with the fragment's lifecycle rather than outliving the view.
        priceArea.foreignStockPriceInfoArea(
            viewModel.priceInfoSubject,
            showRegulation = true,
            isRegulated = viewModel.isRegulated,
            onTapRegulation = onRegulatoryInfoClicked,
            rule = ForeignStockPriceAreaViewStyle.secondary,
            dispose = lifecycleDisposable
        )
        AnkoInternals.addView(manager, priceArea)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved rx state exists only when the fragment is being recreated; on first creation
        // nothing is restored.
        if (savedInstanceState != null) {
            rxLifecycle.rxStateHolder.restoreState(savedInstanceState.getBundle("rxState"))
        }

        // The callback ignores any modal state that is not a PayloadState carrying a
        // GeneralOrderAction, and it also ignores results that arrive while the fragment has no
        // context.
        generalOrderActionModalId = registerModalAction("ForeignStockDetailFragment:GeneralOrderActionModalKey") { modalState ->
            val payloadState = modalState as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@registerModalAction
            val payload = payloadState.payload as? GeneralOrderAction ?: return@registerModalAction

            val ctx = context ?: return@registerModalAction

            presenter.handleOrderAction(payload, ctx)
        }

        // Registers both child view models so that their rx state is kept with this fragment's rx
        // state holder.
        registerRxStateViewModel(vm.stockViewModel)
        registerRxStateViewModel(vm.holdingViewModel)

        // Identifiers come from the router params and are passed to the presenter together; this
        // is also the first presenter access.
        val code = getStringRouterParam("code")
        val name = getStringRouterParam("name")
        val ticker = getStringRouterParam("ticker")
        presenter.setStockIdentifiers(code, name, ticker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter observes the view lifecycle, which is separate from the fragment lifecycle
        // and is new for each view creation.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        // The identifiers are set again every time the view is created, repeating the call made in
        // onCreate.
        presenter.setStockIdentifiers(getStringRouterParam("code"), getStringRouterParam("name"), getStringRouterParam("ticker"))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
