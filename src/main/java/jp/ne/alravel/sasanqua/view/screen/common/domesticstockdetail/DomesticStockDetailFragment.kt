/*
 * Builds the domestic stock detail screen. A tab pager of detail pages sits between a header and a
 * footer: the header shows the name, code, regulation badge, current price, time, change and
 * change rate, and the footer holds price-alert, favorite and trade buttons. A Kodein container
 * scoped to this fragment creates the view models, the component (read as both vm and interactor)
 * and the presenter. Taps, toolbar icons, dialog results and modal results go to the presenter,
 * while view model streams drive labels, colors and button enabled states. onCreate must register
 * the dialog and modal ids before the presenter is first resolved, because the presenter's factory
 * reads them.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import kc.LgView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import app.dialog.SimpleDialogFragment
import kc.StyledFrameLayout
import kc.ViewStyler
import app.fragment.FragmentIdMixin
import app.fragment.IdHost
import app.fragment.attachIdMixin as bindIdMixin
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.regulationView
import jp.ne.alravel.sasanqua.view.components.tabview.ProjectTabPager
import jp.ne.alravel.sasanqua.router.stockDetailSectionsOf
import jp.ne.alravel.sasanqua.service.StockDetailSettingStore
import jp.ne.alravel.sasanqua.view.components.toolbar.FragmentToolbarCustomizer
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel as setModalCloseButton
import jp.ne.alravel.sasanqua.view.mixin.DialogMixin
import jp.ne.alravel.sasanqua.view.mixin.DialogMixinHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction as bindDialogAction
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction as bindModalFragment
import jp.ne.alravel.sasanqua.view.mixin.attachModalFragmentMixin as bindModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.attachDialogMixin as connectDialogObservable
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.attachAPIMixin as bindCoroutineScope
import simplex.laguna.core.coroutine.launchOnMain as launchUI
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.autoSizeText
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.booleanRouterParam
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.routeOf
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.flexClasses
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.onLayoutParamsFilter
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

/**
 * Class delegation makes each instance itself a style callback. Invoking it runs the lambda, which
 * sets 12 dp of top and bottom padding, converted to pixels with the given view's context, and
 * ignores the Context passed in.
 */
private class HeaderPaddingStyle(lgView: LgView) : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.setPaddingVertical(
        DimensionUtils.dpToPx(lgView.context, 12)
    )
})

/**
 * Style callback that takes the view out of the flex flow and pins it to all four edges of its
 * parent, so it covers the parent's whole area.
 */
private object AbsolutePositionStyle : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.position = YogaPositionType.ABSOLUTE
    builder.top = 0
    builder.left = 0
    builder.right = 0
    builder.bottom = 0
})

/**
 * Style callback that reads the background from a theme attribute, so the color follows the active
 * theme.
 */
private object FooterBackgroundStyle : ((StyleBuilder, Context) -> Unit) by({ builder: StyleBuilder, _: Context ->
    builder.backgroundColorAttr = R.attr.lg_color_content_background
})

/**
 * Click callback that ignores the clicked view and asks the fragment's presenter to show the
 * favorite registration.
 */
private class FooterFavoriteClick(fragment: DomesticStockDetailFragment) : ((View) -> Unit) by({ _: View ->
    fragment.presenter.showFavoriteAdd()
})

/**
 * Click callback that ignores the clicked view and asks the fragment's presenter to show the price
 * alert registration.
 */
private class FooterPriceAlertClick(fragment: DomesticStockDetailFragment) : ((View) -> Unit) by({ _: View ->
    fragment.presenter.showPriceAlertRegister()
})

/**
 * Bound to the layout's setEnabled, so an instance can be passed straight to subscribe on a
 * Boolean stream.
 */
private class FooterEnabledReference(receiver: MaskedRippleFrameLayout) : ((Boolean) -> Unit) by(receiver::setEnabled)

/**
 * 国内株式詳細のフッターのボタン
 */
private class ButtonEnabledReference(receiver: Button) : ((Boolean) -> Unit) by(receiver::setEnabled)

/**
 * アラートの登録完了を表示する SnackBar
 */
private class AlertCompletionSnackBar(
    private val view: CoordinatorLayout,
    private val context: Context,
    private val fragment: DomesticStockDetailFragment
) : ((RxOptional<String>) -> Unit) by({ optional: RxOptional<String> ->
    optional.value?.let { stockName ->

        val message = context.getString(
            R.string.alert_snackbar_register_success,
            stockName
        )

        // Reached only for a non-null value, which fills the message's format argument. The action
        // opens the alert list through the presenter, and the colors come from theme attributes.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            .setBackgroundTint(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_background))
            .setTextColor(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_label))
            .setAction(context.getString(R.string.alert_snackbar_to_list)) { fragment.presenter.showAlertList() }
            .addCallback(
                object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // Clears the completion once the bar goes away. The empty optional falls
                        // through the let above, so this dismissal does not show another bar.
                        fragment.interactor.alertCompletion.onNextOptional(null)
                    }
                }
            )
            .setActionTextColor(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_snack_bar_action_button))
            .show()
    }
})

/**
 * Tab pager that also customizes the toolbar and supplies its own Kodein container. It carries the
 * API, id, modal and dialog mixins that its host interfaces require.
 */
class DomesticStockDetailFragment : ProjectTabPager(),
    FragmentToolbarCustomizer, KodeinAware, ApiLoadingHost, DialogMixinHost, IdHost, ModalFragmentHost {

    private val trackingUtil: TrackingUtil by instance()

    // The newInstance delegate builds the receivers from this fragment's container on first use,
    // in onCreateView. The group factory gets this fragment's route, or null when there is no
    // router.
    private val showMessageReceivers: List<MessageReceiver> by newInstance {
        ShowMessageReceiverGroup.createMessageReceivers(
            kodein,
            this@DomesticStockDetailFragment,
            this@DomesticStockDetailFragment.getRouter()?.routeOf(this@DomesticStockDetailFragment)
        )
    }

    private val parentKodein by closestKodein()

    // The enclosing container found through the context. The fragment's own container extends it,
    // so bindings not declared below, such as TrackingUtil or StockDetailSettingStore, are looked
    // up there.
    private val originalKodein: Kodein by closestKodein()
    // Built on first access. Each singleton lasts as long as this container, so every instance()
    // lookup in this fragment returns the same object; vm and interactor below are one
    // DomesticStockDetailComponent.
    override val kodein = Kodein.lazy {
        extend(originalKodein)
        bind<DomesticStockViewModel>() with singleton { DomesticStockViewModel() }
        bind<DomesticStockQuoteViewModel>() with singleton { DomesticStockQuoteViewModel() }
        bind<DomesticStockAssetViewModel>() with singleton { DomesticStockAssetViewModel(kodein) }
        bind<DomesticStockTradingRegulationViewModel>() with singleton { DomesticStockTradingRegulationViewModel() }
        bind<DomesticStockDetailComponent>() with singleton {
            DomesticStockDetailComponent(kodein)
        }
        // This factory reads the five lateinit ids. Resolving the presenter before onCreate has
        // assigned them throws UninitializedPropertyAccessException; in onCreate, the first direct
        // use is updateChart, which comes after the assignments.
        bind<DomesticStockDetailPresenter>() with singleton {
            DomesticStockDetailPresenter(
                kodein,
                instance(),
                getFragmentNavigator(),
                this@DomesticStockDetailFragment,
                navigateAlertListId,
                notificationSettingsId,
                registeredPriceAlertId,
                generalOrderActionModalKey,
                regulationDialogId
            )
        }
    }
    private val vm: DomesticStockDetailComponent by instance()

    private val analyticsTracker: AnalyticsTracker by instance()
    // internal so the snack bar callback above, outside this class, can clear alertCompletion. The
    // presenter below is internal for the same reason: the click and snack bar callbacks call it.
    internal val interactor: DomesticStockDetailComponent by instance()
    internal val presenter: DomesticStockDetailPresenter by instance()
    private val stockDetailSettingStore: StockDetailSettingStore by instance()

    override lateinit var apiMixin: APIMixin
    override lateinit var idMixin: FragmentIdMixin
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override lateinit var dialogMixin: DialogMixin

    // Ids under which dialog and modal results come back to the handlers registered in onCreate.
    // Each is assigned there and handed to the presenter.
    private lateinit var navigateAlertListId: String
    private lateinit var notificationSettingsId: String
    private lateinit var registeredPriceAlertId: String
    private lateinit var generalOrderActionModalKey: String
    private lateinit var regulationDialogId: String

    private lateinit var registeredAlertId: String

    private lateinit var generalOrderActionModalId: String

    // The view's and the fragment's disposables under the names this screen uses
    private val destroyViewDisposable get() = stopDisposables
    private val destroyDisposable get() = destroyDisposables

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    //region Setup
    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // onCreate calls idMixin.getIdFor and registers dialog and modal actions, so these attach
        // calls must have run before onCreate.
        this.bindCoroutineScope()
        this.bindIdMixin()
        this.bindModalFragmentMixin(rxLifecycle, getRouter())
        connectDialogObservable(rxLifecycle)
    }

    override fun customize(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        // Only a modally presented screen gets the close button
        if (vm.isModal.requireValue()) {
            owner.setModalCloseButton(toolbar)
        }
        // The settings of the detail's pages
        toolbar.customizeToolbarAddingIcon(SasanquaFontIcons.Icon.SS_SETTING) { presenter.router.showModal("modal/stock_detail_setting") }
    }

    /**
     * The pages that show sections of the detail settings take their places in the saved order,
     * and a page goes when all its sections are hidden; the other pages keep their places.
     */
    override fun resetRouting() {
        // Each setting row has a name and a visible flag. The rows are read once and shared by
        // every route check below.
        val settings = stockDetailSettingStore.get()
        // Gives a route's rows in saved order: the settings whose names are among the sections of
        // the route's path. A route with no rows is never hidden or moved.
        val rowsOf = { route: NavigationRoute -> stockDetailSectionsOf(route.path).let { sections -> settings.filter { it.name in sections } } }
        // Keeps a route when it has no rows, or when at least one of its rows is visible.
        val shown = routes.filter { route -> rowsOf(route).let { it.isEmpty() || it.any { row -> row.visible } } }
        // Sorts pages that have rows by the saved position of their first row. Example: routes
        // A(s1), B(no sections), C(s2) and D(s3), with settings ordered s3, s1, s2 and s2 hidden.
        // Then shown is A, B, D, and ordered is D (index 0) followed by A (index 1).
        val ordered = shown.filter { rowsOf(it).isNotEmpty() }.sortedBy { settings.indexOf(rowsOf(it).first()) }.iterator()
        // Each slot holding a page with rows is refilled from ordered in turn, while other pages
        // stay where they are; the example gives D, B, A. ordered has exactly one entry per such
        // slot, so next never runs out.
        routes = shown.map { if (rowsOf(it).isEmpty()) it else ordered.next() }
        // Runs after routes has been replaced, so the base class sees the filtered and reordered
        // list.
        super.resetRouting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the Rx state from the nested bundle stored under rxStateKey. On a first
            // creation there is no saved state and nothing is restored.
            rxLifecycle.rxStateHolder.restoreState(savedInstanceState.getBundle(rxStateKey))
        }

        // The returned id tags dialogs whose actions come back here. Only OK opens the alert list;
        // any other action returns with no effect.
        navigateAlertListId = bindDialogAction("DomesticStockDetailFragment:NavigatePriceAlertKey") {
            when (it) {
                DialogActionType.OK -> {
                    presenter.showAlertList()
                }
                else -> return@bindDialogAction
            }
        }
        notificationSettingsId = bindDialogAction("DomesticStockDetailFragment:NotificationSettingsKey") {
            if (it == DialogActionType.OK) {
                // The safe call skips opening the notification settings when the presenter has no
                // router.
                presenter.router?.openNotificationSettings()
            }
        }
        registeredPriceAlertId = bindModalFragment("DomesticStockDetailFragment:RegisteredPriceAlertKey") {
            // A modal result that is not a String is dropped. A String is published on
            // alertCompletion, which the snack bar bound in createView shows.
            val priceAlertId = it as? String ?: return@bindModalFragment
            vm.alertCompletion.onNextOptional(priceAlertId)
        }
        generalOrderActionModalKey =
            bindModalFragment("DomesticStockDetailFragment:GeneralOrderActionModalKey") {
                // Only a payload state whose payload is a GeneralOrderAction reaches the
                // presenter; any other result ends here.
                val state = it as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@bindModalFragment
                val action = state.payload as? GeneralOrderAction ?: return@bindModalFragment
                presenter.onGeneralOrderAction(action)
            }
        // A plain id, not a registered action. Results for the regulation dialog are picked out of
        // the global dialog event stream below.
        regulationDialogId = idMixin.getIdFor("DomesticStockDetailFragment::REGULATION_DIALOG_KEY")

        // Three checks run in order: the dialog must be a SimpleDialogFragment, it must carry a
        // deferred action type, and it must have been shown under regulationDialogId. Events for
        // other dialogs pass by. The subscription lives until destroyDisposable is disposed, not
        // just until the view goes away.
        DialogManager.observeDialogEvents()
            .subscribe { (id, dialog) ->
                val regulationDialog = dialog as? SimpleDialogFragment ?: return@subscribe
                val deferred = regulationDialog.deferredActionType ?: return@subscribe
                if (id != regulationDialogId) return@subscribe
                // The result is handled inside launchUI, so DomesticStockDetailDialogResult.handle
                // runs as a coroutine on the main thread.
                launchUI {
                    DomesticStockDetailDialogResult(deferred, regulationDialog, this@DomesticStockDetailFragment).handle()
                }
            }
            .addTo(destroyDisposable)

        registerRxStateViewModel(vm.stockViewModel)
        registerRxStateViewModel(vm.stockQuoteViewModel)
        registerRxStateViewModel(vm.stockAssetViewModel)

        // A missing isModal parameter counts as not modal. The flag must be set before customize
        // reads it.
        vm.isModal.onNext(booleanRouterParam("isModal") ?: false)
        // Each router parameter is null when it is absent or of another type. The chart starts
        // from these values.
        presenter.updateChart(
            routerParam<String>("name"),
            routerParam<String>("code"),
            routerParam<ExchangeType>("exchange"),
            routerParam<IntervalType>("initialInterval"),
            true
        )
    }
    //endregion setup

    //region UI Layout
    override fun createView(ui: AnkoContext<Fragment>): StyledFrameLayout {
        // In child order, the root holds the header, the pager inside a growing content view, the
        // footer, and a full-size CoordinatorLayout added last for the snack bar.
        val rootStyle = ViewStyle.fill()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setFlexEnabled(true)
        root.applyStyle(rootStyle)
        root.layoutHeader()

        val content = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(content).setFlexEnabled(true)
        content.applyStyle(null)
        content.flexGrow()
        // The base pager view is created with the content view's context and this fragment, then
        // nested in content, so content's flexGrow gives the pager the free space in the root.
        val pagerView = super.createView(AnkoContext.create(content.context, this))
        AnkoInternals.getContext(content)
        ViewStyler.of(pagerView).setFlexEnabled(true)
        pagerView.applyStyle(null)
        AnkoInternals.addView(content, pagerView)
        AnkoInternals.addView(root, content)

        root.layoutFooter()

        val snackBarContainer = CoordinatorLayout(AnkoInternals.getContext(root))
        ViewStyler.of(snackBarContainer).setFlexEnabled(true)
        snackBarContainer.applyStyle(null)
        snackBarContainer.onLayoutParamsFilter {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Not clickable, so this full-size container does not consume touches that reach it, and
        // they can go to the views beneath.
        snackBarContainer.isClickable = false
        // Bound on every createView call with the view disposables, so each new view gets its own
        // snack bar subscription.
        bindAlertCompletionSnackBar(snackBarContainer.context, snackBarContainer)
        AnkoInternals.addView(root, snackBarContainer)
        AnkoInternals.addView(ui, root)
        return root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation. The presenter observes the new view lifecycle, and each
        // message receiver is bound to the activity until the view disposables are cleared.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        showMessageReceivers.forEach {
            it.setReceiver(activity).addTo(destroyViewDisposable)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Fixed 79 dp row: a name column 115 dp wide with an 8 dp end margin, a price column with no
    // fixed width, and a change column 88 dp wide with an 8 dp start margin. The labels call
    // autoSizeText, so text can adapt to these widths.
    private fun ViewManager.layoutHeader() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setFlexEnabled(true)
        container.applyStyle(null)

        val row = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setFlexEnabled(true)
        row.applyStyle(null)
        row.flexClasses("px-md bg-secondary border-b-0.5 border-light")
        row.setLayoutHeight(row.context.dip(79))

        // Name, code and regulations
        val nameColumn = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(nameColumn).setFlexEnabled(true)
        nameColumn.applyStyle(null)
        nameColumn.setLayoutWidth(nameColumn.context.dip(115))
        nameColumn.onLayoutParamsFilter {
            (this as? ViewGroup.MarginLayoutParams)?.marginEnd = nameColumn.context.dip(8)
        }

        val boldStyle = LabelStyle.bold()
        val nameStyle = mergeStyles(LabelStyle.large(), boldStyle)
        val nameLabelStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), nameStyle)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(nameColumn))
        ViewStyler.of(nameLabel).setFlexEnabled(true)
        nameLabel.applyStyle(nameLabelStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.autoSizeText(true)
        // Every header subscription is added to the view disposables, so each one is made again
        // for each new view and ends with that view.
        vm.stockViewModel.displayName
            .subscribe(nameLabel.textWithLayout())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(nameColumn, nameLabel)

        val codeStyle = mergeStyles(LabelStyle.small(), null)
        val codeLabelStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), codeStyle)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(nameColumn))
        ViewStyler.of(codeLabel).setFlexEnabled(true)
        codeLabel.applyStyle(codeLabelStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.onLayoutParamsFilter {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        codeLabel.autoSizeText(true)
        vm.stockViewModel.codeWithExchangeType(codeLabel.context)
            .subscribe(codeLabel.text())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(nameColumn, codeLabel)

        // regulationView gets the isRegulated stream and the view disposables. A tap on it opens
        // the trading regulation through the presenter.
        nameColumn.regulationView(true, vm.regulationViewModel.isRegulated, destroyViewDisposable) {
            presenter.showTradingRegulation()
        }
        AnkoInternals.addView(row, nameColumn)

        // Current price
        val priceColumn = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(priceColumn).setFlexEnabled(true)
        priceColumn.applyStyle(null)
        priceColumn.flexClasses("justify-center")

        val priceNumberStyle = LabelStyle.numeric().extend(null)
        val priceStyle = mergeStyles(LabelStyle.extraLarge(), priceNumberStyle)
        val priceLabelStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), priceStyle)
        val priceLabel = AppCompatTextView(AnkoInternals.getContext(priceColumn))
        ViewStyler.of(priceLabel).setFlexEnabled(true)
        priceLabel.applyStyle(priceLabelStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.flexClasses("flex-basis flex-grow")
        priceLabel.autoSizeText(true)
        vm.stockQuoteViewModel.formattedCurrentPrice(priceLabel.context)
            .subscribe(priceLabel.text())
            .addTo(destroyViewDisposable)
        // Besides its text, the price label reacts to priceUpdateSource: priceBlink maps each
        // update into the model that blinkTextByUpdateModel applies to the label.
        vm.stockQuoteViewModel.priceUpdateSource
            .priceBlink()
            .subscribe(priceLabel.blinkTextByUpdateModel())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(priceColumn, priceLabel)
        AnkoInternals.addView(row, priceColumn)

        // Price date, change and change rate
        val changeColumn = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(changeColumn).setFlexEnabled(true)
        changeColumn.applyStyle(null)
        changeColumn.flexClasses("justify-between")
        changeColumn.setLayoutWidth(changeColumn.context.dip(88))
        changeColumn.onLayoutParamsFilter {
            (this as? ViewGroup.MarginLayoutParams)?.marginStart = changeColumn.context.dip(8)
        }

        val regularStyle = LabelStyle.regular()
        val dateStyle = mergeStyles(LabelStyle.small(), regularStyle)
        val dateLabelStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), dateStyle)
        val dateLabel = AppCompatTextView(AnkoInternals.getContext(changeColumn))
        ViewStyler.of(dateLabel).setFlexEnabled(true)
        dateLabel.applyStyle(dateLabelStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.flexGrow()
        dateLabel.onLayoutParamsFilter {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        vm.stockQuoteViewModel.formattedCurrentPriceTime(dateLabel.context)
            .subscribe(dateLabel.text())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(changeColumn, dateLabel)

        val changeNumberStyle = LabelStyle.numeric().extend(null)
        val changeStyle = mergeStyles(LabelStyle.medium(), changeNumberStyle)
        val changeLabelStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), changeStyle)
        val changeLabel = AppCompatTextView(AnkoInternals.getContext(changeColumn))
        ViewStyler.of(changeLabel).setFlexEnabled(true)
        changeLabel.applyStyle(changeLabelStyle)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.flexGrow()
        changeLabel.autoSizeText(true)
        vm.stockQuoteViewModel.formattedChange(changeLabel.context)
            .subscribe(changeLabel.text())
            .addTo(destroyViewDisposable)
        // Text and color come from separate quote streams, so the color attribute can change
        // without a new formatted change, and the reverse.
        vm.stockQuoteViewModel.changeColorAttr(changeLabel.context)
            .subscribe(changeLabel.color())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(changeColumn, changeLabel)

        val changeRateNumberStyle = LabelStyle.numeric().extend(null)
        val changeRateStyle = mergeStyles(LabelStyle.medium(), changeRateNumberStyle)
        val changeRateLabelStyle =
            mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), changeRateStyle)
        val changeRateLabel = AppCompatTextView(AnkoInternals.getContext(changeColumn))
        ViewStyler.of(changeRateLabel).setFlexEnabled(true)
        changeRateLabel.applyStyle(changeRateLabelStyle)
        changeRateLabel.isHorizontalScrollBarEnabled = false
        changeRateLabel.isVerticalScrollBarEnabled = false
        changeRateLabel.flexGrow()
        changeRateLabel.autoSizeText(true)
        vm.stockQuoteViewModel.formattedChangeRatio(changeRateLabel.context)
            .subscribe(changeRateLabel.text())
            .addTo(destroyViewDisposable)
        // Like the change label, the change rate gets its color attribute from its own stream.
        vm.stockQuoteViewModel.changeRatioColorAttr(changeRateLabel.context)
            .subscribe(changeRateLabel.color())
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(changeColumn, changeRateLabel)

        AnkoInternals.addView(row, changeColumn)
        AnkoInternals.addView(container, row)
        AnkoInternals.addView(this, container)
    }

    // The container grows and justifies its row to the end, so the buttons sit at the bottom of
    // the container's space. From the start, the row holds the price-alert icon, the favorite
    // icon, and the trade button, which takes the rest of the row through flex-grow with a zero
    // basis.
    private fun ViewManager.layoutFooter() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setFlexEnabled(true)
        container.applyStyle(null)
        container.flexClasses("flex-grow justify-end")

        val row = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setFlexEnabled(true)
        row.applyStyle(null)
        row.flexClasses("border-t-0.5 border-light")
        row.applyStyle(ProjectViewStyle.footerViewStyle)
        row.onLayoutParamsFilter {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        row.layoutIconButton(SasanquaFontIcons.Icon.SS_ADD_ALERT) {
            // Of the two icon buttons, only the alert button has its enabled state driven by a
            // stream; the favorite button is never disabled here.
            vm.isAlertButtonEnabled
                .subscribe(this::setEnabled)
                .addTo(destroyViewDisposable)
            onExclusiveClick {
                presenter.showPriceAlertRegister()
            }
        }
        row.layoutIconButton(SasanquaFontIcons.Icon.SS_NAVIBAR_STAR) {
            onExclusiveClick {
                presenter.showFavoriteAdd()
            }
        }

        val tradeText = row.context.getString(R.string.stock_detail_button_trade)
        val tradeStyle = ProjectButtonStyle.tradeButtonStyle
        val button = Button(AnkoInternals.getContext(row))
        ViewStyler.of(button).setFlexEnabled(true)
        button.applyStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.replaceStyle(mergeStyles(ButtonStyle.noElevation(), ButtonStyle.noInsetPadding(), tradeStyle))
        // With no transformation method, the button shows its label text as given rather than
        // through a default transformation.
        button.transformationMethod = null
        button.text = tradeText
        button.flexClasses("flex-grow flex-basis-0")
        button.onExclusiveClick {
            presenter.showStockOrderActionModal()
        }
        // The trade button follows orderButtonEnabled from the asset view model, for as long as
        // the view disposables last.
        vm.stockAssetViewModel.orderButtonEnabled
            .subscribe(button::setEnabled)
            .addTo(destroyViewDisposable)
        AnkoInternals.addView(row, button)

        AnkoInternals.addView(container, row)
        AnkoInternals.addView(this, container)
    }

    // Builds a 56 dp wide ripple container holding a 24 dp high icon label, runs init with the
    // container as receiver, and adds the container to this parent. The icon text is the enum name
    // in braces: SS_ADD_ALERT becomes {SS_ADD_ALERT}, which setIconText takes as icon markup.
    private fun ViewManager.layoutIconButton(
        icon: SasanquaFontIcons.Icon,
        init: MaskedRippleFrameLayout.() -> Unit
    ) {
        val iconButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.of(iconButton).setFlexEnabled(true)
        iconButton.applyStyle(null)
        iconButton.onLayoutParamsFilter {
            width = iconButton.context.dip(56)
        }
        val iconName = icon.name
        val iconStyle = mergeStyles(LabelStyle.regular(), LabelStyle.singleLine(), LabelStyle.ellipsize(), null)
        val iconLabel = AppCompatTextView(AnkoInternals.getContext(iconButton))
        ViewStyler.of(iconLabel).setFlexEnabled(true)
        iconLabel.applyStyle(iconStyle)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.onLayoutParamsFilter {
            height = iconLabel.context.dip(24)
        }
        AnkoInternals.addView(iconButton, iconLabel)
        iconLabel.setIconText("{$iconName}")
        // init runs after the label is added but before the container joins its parent, so the
        // enabled bindings and click handlers are set before the button is attached.
        iconButton.init()
        AnkoInternals.addView(this, iconButton)
    }
    //endregion UI Layout

    //region Private
    // Reads a value from the router parameters passed in the fragment arguments
    private inline fun <reified T> routerParam(key: String): T? {
        // API 33 and later use the typed getSerializable; earlier versions only have the untyped
        // overload. Both read the lgRouterParam entry.
        val params: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // Returns null when there are no arguments, when the entry is not a map, or when the key
        // is missing. Because T is reified, it also returns null when the value is not a T:
        // routerParam<String>("code") on a map holding an Int under code gives null.
        return (params as? Map<*, *>)?.get(key) as? T
    }

    private fun bindAlertCompletionSnackBar(context: Context, layout: CoordinatorLayout) {
        // Every value published on alertCompletion goes to the snack bar callback. A non-null
        // value shows one bar in the given container.
        vm.alertCompletion
            .subscribe(AlertCompletionSnackBar(layout, context, this))
            .addTo(destroyViewDisposable)
    }
    //endregion Private

    companion object {
        /**
         * Key of the nested bundle that holds the Rx state read back in onCreate.
         */
        private val rxStateKey = "rxState"
    }
}
