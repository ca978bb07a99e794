/*
 * Builds the shared layout of an order entry screen and offers helpers that subclasses call to add
 * form rows for price, quantity, trigger price, buying power, links and the trade PIN. createView
 * first stores context and fragmentUi. It then stacks a fixed header, a scroll view, a fixed
 * footer with the confirm button and a loading overlay, calling the open hooks layoutHeader,
 * createScrollView and layoutFooter so subclasses can fill them. Each helper builds views, binds
 * them to observables and puts every subscription into the shared disposables bag. bindLifecycle
 * swaps that bag for one tied to a lifecycle and registers OnResumeObserver, whose resumed flag
 * feeds the PIN input.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kc.LgView as FlexLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode as flexNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.extensions.formattedAdvanceDepositRatio
import jp.ne.alravel.sasanqua.models.extensions.formattedMarginPurchasableAmount
import jp.ne.alravel.sasanqua.models.extensions.formattedMarginPurchasableCashAmount
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider.Companion.getNumberPickerTextFieldForDisplaySize
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.inlineValidationTextView
import jp.ne.alravel.sasanqua.view.components.inlineValidationTextView as inlineValidationTextViewDefault
import jp.ne.alravel.sasanqua.view.components.linkTextView as linkText
import jp.ne.alravel.sasanqua.view.components.order.TradePinInputUI
import jp.ne.alravel.sasanqua.view.components.linkTextView as simpleLinkText
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.hideKeyboard
import simplex.laguna.ui.extensions.marginBottom
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.extensions.scopedTag
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.ui.views.NumberPickerView
import simplex.laguna.ui.views.NumberUnitLabel
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowView
import simplex.laguna.ui.views.focusDummy
import simplex.laguna.ui.views.labelText
import simplex.laguna.ui.views.labelTextRes
import simplex.laguna.ui.views.observableScrollView
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter as SelectContainerView
import simplex.laguna.ui.views.select.SingleSelectViewModel
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * vm supplies the validator used by the inline validation rows and the orderComponent for the PIN
 * input; presenter binds the footer's confirm button and handles its tap.
 */
abstract class BaseOrderFragmentUI<VM: BaseOrderScreen>(
    private val vm: VM,
    private val presenter: BaseOrderPresenter
):
       UiComponent<Fragment>
       , NavigationToolbarListener
       , BaseOrderLayouts
       , OrderScreenHost {

    companion object {}

    // フォーカス退避用のビュー
    private var rootView: View? = null
    // Holds the confirm button built by layoutFooterView; it stays null until the footer is laid
    // out.
    private var footerButton: Button? = null
    // Assigned in createView from createScrollView; reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var scrollView: ObservableScrollView
    // Set from ui.ctx at the very start of createView, before any hook runs, because default
    // arguments such as the footer title and the order quantity title read it.
    override lateinit var context: Context
    // Null until createView stores the Anko context; helpers that need ui.owner for links or for
    // the number pad skip that work while it is null.
    open var fragmentUi: UiContext<out Fragment>? = null
    // Every subscription made by the helpers goes here. bindLifecycle disposes this bag and
    // replaces it, so bindings added before that call stop.
    override var disposables = CompositeDisposable()
    /** The same bag, under the name the screens use. */
    val compositeDisposable get() = disposables
    // A single observer per UI instance, so one resumed flag reaches the PIN input and the same
    // subject is kept when bindLifecycle registers it on a lifecycle.
    private val resumeObserver = OnResumeObserver()

    // Turns lifecycle events into a resumed flag: ON_RESUME emits true, ON_PAUSE emits false, and
    // every other event is ignored.
    class OnResumeObserver: LifecycleEventObserver {
        // A BehaviorSubject, so a subscriber that arrives late gets the latest state at once; it
        // is seeded through createBooleanSubject(false) until the first resume.
        val resumeSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> resumeSubject.onNext(true)
                Lifecycle.Event.ON_PAUSE -> resumeSubject.onNext(false)
                else -> { }
            }
        }
    }

    // Moves focus to the dummy view made in createView, taking it off the picker's text field,
    // then hides the soft keyboard on the fragment's view; each safe call does nothing while its
    // target is still null.
    private fun focusAndHideKeyboard() {
        rootView?.requestFocus()
        fragmentUi?.view?.hideKeyboard()
    }

    // Builds one NumberPickerView for picker, wraps elementStyle into its style rule and adds it
    // to manager. The number pad is attached only when fragmentUi is set, and init runs inside
    // that same block, so before createView both are skipped while the picker is still added.
    private fun layoutNumberPicker(
        manager: ViewManager,
        picker: NumberInputPresenter,
        id: String,
        elementStyle: StyleRule? = null,
        init: ((NumberPickerView) -> Unit)? = null
    ): NumberPickerView {
        val pickerStyle = styleRule { elementStyle }
        val pickerView = NumberPickerView(ViewBuilder.getContext(manager), picker, null, pickerStyle, null, null)
        flexNode(pickerView).setEnabled(true)
        pickerView.applyStyleRule(null)
        // id goes through ui.owner.scopedTag to tag the number pad dialog; callers pass distinct
        // ids such as order_quantity_order_picker, orderPrice and triggerPrice.
        fragmentUi?.let { ui ->
            // テンキーを閉じたらフォーカスを外してキーボードを隠す
            pickerView.ui.attachNumberPad(ui.owner, ui.owner.scopedTag(id), onClose = { _: String, _: NumberPadDialogFragment ->
                focusAndHideKeyboard()
            })
            init?.invoke(pickerView)
        }
        ViewBuilder.addView(manager, pickerView)
        return pickerView
    }

    // Places a SegmentUI for orderPriceType in its own container; flexGrow lets the segment take
    // the container's free width.
    private fun layoutOrderPriceTypeSegment(manager: ViewManager, orderPriceType: EnumSelectViewModel<OrderPriceType>) {
        // Views here follow the same steps used throughout the file: create on the parent's
        // context, enable the flex node, apply a style rule, configure, then attach with
        // ViewBuilder.addView.
        val container = FlexLayout(ViewBuilder.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyleRule(null)
        container.style { }
        val segmentView = SelectContainerView(ViewBuilder.getContext(container), SegmentUI(orderPriceType))
        flexNode(segmentView).setEnabled(true)
        segmentView.applyStyleRule(null)
        segmentView.flexGrow()
        segmentView.ui.setLabelStyle(styleRule { })
        ViewBuilder.addView(container, segmentView)
        ViewBuilder.addView(manager, container)
    }

    // Shows the price limit wording below the price picker; each emission of orderPriceLimitText
    // replaces the label text, and the subscription ends when disposables is disposed.
    private fun layoutPriceLimitText(manager: ViewManager, orderPriceLimitText: Observable<String>) {
        val sizeStyle = combineRules(LabelStyle.size8, null)
        val labelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
        val limitLabel = AppCompatTextView(ViewBuilder.getContext(manager))
        flexNode(limitLabel).setEnabled(true)
        limitLabel.applyStyleRule(labelStyle)
        limitLabel.isHorizontalScrollBarEnabled = false
        limitLabel.isVerticalScrollBarEnabled = false
        limitLabel.style { }
        limitLabel.applyAutoResize(true)
        orderPriceLimitText.subscribe(RxTextView.text(limitLabel)).addTo(disposables)
        ViewBuilder.addView(manager, limitLabel)
    }

    // context and fragmentUi must be set before the hooks below run, because the footer's default
    // title and the link and picker helpers read them.
    override fun createView(ui: UiContext<out Fragment>): FlexRootLayout {
        context = ui.ctx
        fragmentUi = ui
        val rootStyle = ViewStyle.fragmentContainer
        val root = FlexRootLayout(ViewBuilder.getContext(ui))
        flexNode(root).setEnabled(true)
        root.applyStyleRule(rootStyle)
        // focusAndHideKeyboard moves focus to this dummy, so no input field keeps focus after the
        // number pad closes.
        rootView = root.focusDummy()
        root.style { }

        // 固定
        val header = FlexLayout(ViewBuilder.getContext(root))
        flexNode(header).setEnabled(true)
        header.applyStyleRule(null)
        header.style { }
        // Subclasses add fixed content through layoutHeader or layoutExtraContent, which add nothing by default.
        header.layoutHeader()
        ViewBuilder.addView(root, header)

        // スクロール
        scrollView = root.createScrollView()
        // Gives the scroll view the id R.id.base_order_scroll_view whatever view createScrollView
        // returns.
        scrollView.id = R.id.base_order_scroll_view

        // 固定
        val footer = FlexLayout(ViewBuilder.getContext(root))
        flexNode(footer).setEnabled(true)
        footer.applyStyleRule(null)
        footer.style { }
        // layoutFooter builds the confirm button bar by default; an override can replace it.
        footer.layoutFooter()
        ViewBuilder.addView(root, footer)

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        flexNode(loadingView).setEnabled(true)
        loadingView.applyStyleRule(null)
        // The overlay is bound only when getBooleanFlag returns a flag for this key; on null the
        // safe calls skip both bindTo and addTo.
        ui.getBooleanFlag("BaseOrderFragmentUI:LoadingContent")
            ?.bindTo(loadingView.loadingVisible)
            ?.addTo(disposables)
        ViewBuilder.addView(root, loadingView)
        // The root is attached last, once its children are in place in the order header, scroll
        // view, footer, loading view.
        ViewBuilder.addView(ui, root)
        return root
    }

    // Adds a form row with label whose visibility follows orderPriceAreaVisible, which defaults to
    // a true subject; the row shows a SegmentUI for orderExecCond, or a plain label when only one
    // choice exists.
    fun layoutExecConditionTypeCommon(
        manager: ViewManager,
        label: String,
        orderExecCond: EnumSelectViewModel<OrderExecCondType>,
        orderPriceAreaVisible: Observable<Boolean> = createBooleanSubject(true)
    ) {
        orderPriceAreaVisible.subscribe(manager.layoutFormRow(label) {
            layoutSelectRow(this, orderExecCond) {
                // also adds the segment to the row and still returns it, as layoutSelectRow
                // requires of init.
                SelectContainerView(ViewBuilder.getContext(this), SegmentUI(orderExecCond)).also {
                    ViewBuilder.addView(this, it)
                }
            }
        }.yogaVisibility()).addTo(disposables)
    }

    // Default footer: one confirm button titled from R.string.stock_order_entry_button_confirm
    // unless title is given; subclasses override it to change or extend the footer.
    open fun ViewManager.layoutFooter(
        title: String = context.getString(R.string.stock_order_entry_button_confirm),
        rule: StyleRule? = null
    ) {
        // 注文確認ボタン
        layoutFooterView(title, rule)
    }

    // Builds the button bar and keeps its button in footerButton. bindConfirmButton may return
    // null, in which case nothing is added to disposables; taps go through setExclusiveOnClick to
    // presenter.confirm.
    fun ViewManager.layoutFooterView(title: String, rule: StyleRule?) {
        footerButton = layoutFooterButtonBar(title, rule) {
            presenter.bindConfirmButton(this)?.addTo(disposables)
            setExclusiveOnClick(onClick = { presenter.confirm() })
        }
    }

    // Default scroll view built on the root; subclasses override it to use a different scroll
    // view.
    open fun ViewManager.createScrollView(): ObservableScrollView {
        return observableScrollView()
    }

    // Hook for fixed content above the scroll view; it adds nothing by default.
    open fun ViewManager.layoutExtraContent() { }

    // The default header only delegates to layoutExtraContent, so a subclass can override either
    // one.
    open fun ViewManager.layoutHeader() {
        layoutExtraContent()
    }

    // Adds a right-aligned row with the important matters link and a help icon, both opening
    // ExternalUrl.IMPORTANT_MATTERS through a URL opener for ui.owner. It returns without adding
    // anything before createView sets fragmentUi.
    fun layoutImportantMatters(manager: ViewManager) {
        val ui = fragmentUi ?: return

        val row = RowView(ViewBuilder.getContext(manager))
        flexNode(row).setEnabled(true)
        row.applyStyleRule(null)
        row.classNames("mx-md justify-end items-center")
        row.linkText(row.context, createUrlOpener(ui.owner), R.string.stock_order_label_important_matters, ExternalUrl.IMPORTANT_MATTERS) { }
        row.helpIcon { createUrlOpener(ui.owner).openExternalUrl(ExternalUrl.IMPORTANT_MATTERS) }
        ViewBuilder.addView(manager, row)
    }

    // This extension compiles to the same JVM signature as layoutImportantMatters(manager), one
    // ViewManager parameter and no result, so it needs its own JVM name to avoid a clash.
    @JvmName("layoutImportantMattersOn")
    fun ViewManager.layoutImportantMatters() = layoutImportantMatters(this)

    // Shows three buying power figures from one buyingTradingPower stream: the margin purchasable
    // amount and the cash amount in yen, and the value from formattedAdvanceDepositRatio in
    // percent. Each is formatted by its own extension and subscribed separately. With
    // layoutTransferLink true, a tappable transfer link with a chevron sits to the right of the
    // figures.
    fun layoutMarginOrderBuyingPowerInfo(
        manager: ViewManager,
        buyingTradingPower: Observable<RxOptional<BuyingPowerResult>>,
        layoutTransferLink: Boolean = true,
        onTransferClick: (() -> Unit)? = null,
    ) {
        // The nesting is root row, then column, then a padded row, then amountColumn holding the
        // three figure rows beside the optional link.
        val root = RowView(ViewBuilder.getContext(manager))
        flexNode(root).setEnabled(true)
        root.applyStyleRule(null)
        root.style { }

        val column = ColumnView(ViewBuilder.getContext(root))
        flexNode(column).setEnabled(true)
        column.applyStyleRule(null)

        val row = RowView(ViewBuilder.getContext(column))
        flexNode(row).setEnabled(true)
        row.applyStyleRule(null)
        row.classNames("px-md py-sm items-center")

        // 余力テキスト
        val amountColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(amountColumn).setEnabled(true)
        amountColumn.applyStyleRule(null)

        val purchasableRow = RowView(ViewBuilder.getContext(amountColumn))
        flexNode(purchasableRow).setEnabled(true)
        purchasableRow.applyStyleRule(null)
        purchasableRow.classNames("items-center")
        purchasableRow.labelTextRes(R.string.margin_order_label_purchasable_margin)
        val purchasableUnit = purchasableRow.context.getString(R.string.unit_yen)
        val purchasableFont = LabelStyle.fontNormal
        val purchasableNumberStyle = LabelStyle.number.merge(purchasableFont)
        val purchasableUnitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
        // The number and the unit are separate labels inside NumberUnitLabel; flexGrow lets the
        // whole label take the row's free width.
        val purchasableLabel = NumberUnitLabel(ViewBuilder.getContext(purchasableRow), purchasableUnit, purchasableNumberStyle, purchasableUnitStyle)
        flexNode(purchasableLabel).setEnabled(true)
        purchasableLabel.applyStyleRule(null)
        purchasableLabel.flexGrow()
        purchasableLabel.numberLabel.applyAutoResize(true)
        buyingTradingPower.formattedMarginPurchasableAmount()
            .subscribe(RxTextView.text(purchasableLabel.numberLabel)).addTo(disposables)
        ViewBuilder.addView(purchasableRow, purchasableLabel)
        ViewBuilder.addView(amountColumn, purchasableRow)

        val cashRow = RowView(ViewBuilder.getContext(amountColumn))
        flexNode(cashRow).setEnabled(true)
        cashRow.applyStyleRule(null)
        cashRow.classNames("items-center")
        cashRow.labelTextRes(R.string.margin_order_label_purchasable_margin_cash)
        val cashUnit = cashRow.context.getString(R.string.unit_yen)
        val cashFont = LabelStyle.fontNormal
        val cashNumberStyle = LabelStyle.number.merge(cashFont)
        val cashUnitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
        val cashLabel = NumberUnitLabel(ViewBuilder.getContext(cashRow), cashUnit, cashNumberStyle, cashUnitStyle)
        flexNode(cashLabel).setEnabled(true)
        cashLabel.applyStyleRule(null)
        cashLabel.flexGrow()
        cashLabel.numberLabel.applyAutoResize(true)
        buyingTradingPower.formattedMarginPurchasableCashAmount()
            .subscribe(RxTextView.text(cashLabel.numberLabel)).addTo(disposables)
        ViewBuilder.addView(cashRow, cashLabel)
        ViewBuilder.addView(amountColumn, cashRow)

        val ratioRow = RowView(ViewBuilder.getContext(amountColumn))
        flexNode(ratioRow).setEnabled(true)
        ratioRow.applyStyleRule(null)
        ratioRow.classNames("items-center")
        ratioRow.labelTextRes(R.string.margin_order_label_collateral_ratio)
        val ratioUnit = ratioRow.context.getString(R.string.unit_percent)
        val ratioFont = LabelStyle.fontNormal
        val ratioNumberStyle = LabelStyle.number.merge(ratioFont)
        val ratioUnitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
        val ratioLabel = NumberUnitLabel(ViewBuilder.getContext(ratioRow), ratioUnit, ratioNumberStyle, ratioUnitStyle)
        flexNode(ratioLabel).setEnabled(true)
        ratioLabel.applyStyleRule(null)
        ratioLabel.flexGrow()
        ratioLabel.numberLabel.applyAutoResize(true)
        buyingTradingPower.formattedAdvanceDepositRatio()
            .subscribe(RxTextView.text(ratioLabel.numberLabel)).addTo(disposables)
        ViewBuilder.addView(ratioRow, ratioLabel)
        ViewBuilder.addView(amountColumn, ratioRow)
        ViewBuilder.addView(row, amountColumn)

        // Skipped when layoutTransferLink is false, which leaves only the amount column in the
        // row.
        if (layoutTransferLink) {
            // リンク
            val transferLink = MaskedRippleFrameLayout(ViewBuilder.getContext(row))
            flexNode(transferLink).setEnabled(true)
            transferLink.applyStyleRule(null)
            transferLink.classNames("flex-row")

            val transferLabelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val transferLabel = AppCompatTextView(ViewBuilder.getContext(transferLink))
            flexNode(transferLabel).setEnabled(true)
            transferLabel.applyStyleRule(transferLabelStyle)
            transferLabel.isHorizontalScrollBarEnabled = false
            transferLabel.isVerticalScrollBarEnabled = false
            transferLabel.setText(R.string.margin_order_label_transfer)
            transferLabel.classNames("text-2xs text-primary ml-lg")
            ViewBuilder.addView(transferLink, transferLabel)

            val chevronStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val chevronLabel = AppCompatTextView(ViewBuilder.getContext(transferLink))
            flexNode(chevronLabel).setEnabled(true)
            chevronLabel.applyStyleRule(chevronStyle)
            chevronLabel.isHorizontalScrollBarEnabled = false
            chevronLabel.isVerticalScrollBarEnabled = false
            chevronLabel.classNames("text-primary ml-xs")
            ViewBuilder.addView(transferLink, chevronLabel)
            // The chevron is set as icon text only after its label has been added to the link.
            chevronLabel.setIconText("{SS_CHEVRON}")

            // onTransferClick is read at tap time, so a null callback makes the tap do nothing.
            transferLink.setExclusiveOnClick(onClick = { onTransferClick?.invoke() })
            ViewBuilder.addView(row, transferLink)
        }

        ViewBuilder.addView(column, row)
        ViewBuilder.addView(root, column)
        ViewBuilder.addView(manager, root)
    }

    // Adds a row titled by title (default R.string.order_quantity) holding the quantity picker,
    // its validation text keyed orderQuantity, the quantity text and an orderable amount label.
    // The whole row follows orderAmountVisible. The amount label also follows
    // orderEnableAmountVisible, which defaults to createBooleanSubject(false).
    open fun layoutOrderAmount(
        manager: ViewManager,
        orderAmountPicker: NumberInputPresenter,
        orderQuantityText: Observable<String>,
        orderAmountVisible: Observable<Boolean> = createBooleanSubject(true),
        title: String = context.getString(R.string.order_quantity),
        orderEnableAmountVisible: Observable<Boolean> = createBooleanSubject(false),
        orderEnableAmountText: Observable<String> = createStringSubject(),
    ) {
        orderAmountVisible.subscribe(manager.layoutFormRow(title) {
            // 数量入力欄
            layoutNumberPicker(
                this,
                orderAmountPicker,
                "order_quantity_order_picker",
                context.getNumberPickerTextFieldForDisplaySize()
            )

            // Validation text sits directly under the picker, keyed orderQuantity in vm.validator.
            inlineValidationTextView(vm.validator, "orderQuantity", disposables) { }

            // 数量選択のラベル
            val quantitySizeStyle = combineRules(LabelStyle.size8, null)
            val quantityLabelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, quantitySizeStyle)
            val quantityLabel = AppCompatTextView(ViewBuilder.getContext(this))
            flexNode(quantityLabel).setEnabled(true)
            quantityLabel.applyStyleRule(quantityLabelStyle)
            quantityLabel.isHorizontalScrollBarEnabled = false
            quantityLabel.isVerticalScrollBarEnabled = false
            quantityLabel.style { }
            orderQuantityText.subscribe(RxTextView.text(quantityLabel)).addTo(disposables)
            ViewBuilder.addView(this, quantityLabel)

            // 注文可能金額のラベル
            val enableSizeStyle = combineRules(LabelStyle.size8, null)
            val enableLabelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, enableSizeStyle)
            val enableLabel = AppCompatTextView(ViewBuilder.getContext(this))
            flexNode(enableLabel).setEnabled(true)
            enableLabel.applyStyleRule(enableLabelStyle)
            enableLabel.isHorizontalScrollBarEnabled = false
            enableLabel.isVerticalScrollBarEnabled = false
            enableLabel.style { }
            orderEnableAmountText.subscribe(RxTextView.text(enableLabel)).addTo(disposables)
            // Text and visibility are bound separately, so the label can keep updating its text
            // while hidden.
            orderEnableAmountVisible.subscribe(enableLabel.yogaVisibility()).addTo(disposables)
            ViewBuilder.addView(this, enableLabel)
        }.yogaVisibility()).addTo(disposables)
    }

    // Shows the orderable amount with a unit. The number is converted from Long to BigDecimal
    // before formatting. An empty optional stays empty through mapOptional.
    fun layoutOrderEnableInfo(
        manager: ViewManager,
        label: String,
        orderEnableAmount : Observable<RxOptional<Long>>,
        unitLabel : Observable<String>,
    ) {
        // 注文可能金額表示エリア
        val root = RowView(ViewBuilder.getContext(manager))
        flexNode(root).setEnabled(true)
        root.applyStyleRule(null)
        root.style { }

        val column = ColumnView(ViewBuilder.getContext(root))
        flexNode(column).setEnabled(true)
        column.applyStyleRule(null)

        val row = RowView(ViewBuilder.getContext(column))
        flexNode(row).setEnabled(true)
        row.applyStyleRule(null)
        row.classNames("px-md items-center")
        row.labelText(label)

        // 注文可能[_____]円
        val unit = row.context.getString(R.string.unit_yen)
        val fontStyle = LabelStyle.fontNormal
        val numberStyle = LabelStyle.number.merge(fontStyle)
        val unitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
        // The unit starts as the yen string from resources; unitLabel then sets it through
        // unitTextConsumer, so the last emitted unit is the one shown.
        val amountLabel = NumberUnitLabel(ViewBuilder.getContext(row), unit, numberStyle, unitStyle)
        flexNode(amountLabel).setEnabled(true)
        amountLabel.applyStyleRule(null)
        amountLabel.flexGrow()
        // The number text comes from the stream below: an emission of 1500000 becomes BigDecimal
        // 1500000 with scale 0, and formatNumber turns it into the label text.
        amountLabel.numberLabel.applyAutoResize(true)

        // 注文可能金額
        orderEnableAmount.mapOptional { it?.toBigDecimal() }.formatNumber()
            .subscribe(RxTextView.text(amountLabel.numberLabel)).addTo(disposables)

        // 注文可能金額単位ラベル
        unitLabel.subscribe(amountLabel.unitTextConsumer()).addTo(disposables)

        ViewBuilder.addView(row, amountLabel)
        ViewBuilder.addView(column, row)
        ViewBuilder.addView(root, column)
        ViewBuilder.addView(manager, root)
    }

    // Adds a row titled label, or R.string.order_price when label is null, and showLabel is passed
    // to layoutFormRow. Top to bottom it holds the price type segment, the always-visible price
    // picker, validation text keyed orderPrice and the limit text. The whole row follows
    // orderPriceAreaVisible.
    fun layoutOrderPriceForm(
        manager: ViewManager,
        label: String? = null,
        orderPriceType : EnumSelectViewModel<OrderPriceType>,
        orderPrice : NumberInputPresenter,
        orderPriceLimitText : Observable<String>,
        orderPriceAreaVisible : Observable<Boolean> = createBooleanSubject(true),
        showLabel: Boolean = true,
    ) {
        val title = label ?: context.getString(R.string.order_price)
        orderPriceAreaVisible.subscribe(manager.layoutFormRow(title, showLabel) {
            // 指値種別のラジオボタン
            layoutOrderPriceTypeSegment(this, orderPriceType)

            // 注文価格
            layoutPricePicker(
                this,
                orderPrice,
                "orderPrice",
                createBooleanSubject(true),
                context.getNumberPickerTextFieldForDisplaySize()
            )

            inlineValidationTextView(vm.validator, "orderPrice", disposables) { }

            layoutPriceLimitText(this, orderPriceLimitText)
        }.yogaVisibility()).addTo(disposables)
    }

    // Wraps the picker in a container so orderPriceVisible hides or shows the container; the empty
    // init passed on still runs only once fragmentUi is set.
    fun layoutPricePicker(
        manager: ViewManager,
        orderPrice: NumberInputPresenter,
        id: String,
        orderPriceVisible: Observable<Boolean>,
        elementStyle: StyleRule?
    ) {
        val container = FlexLayout(ViewBuilder.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyleRule(null)
        container.style { }
        layoutNumberPicker(container, orderPrice, id, elementStyle) { }
        orderPriceVisible.subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(manager, container)
    }

    /**
     * 暗証番号を忘れた場合のリンク
     */
    fun layoutForgetTradePassword(manager: ViewManager) {
        // Returns without adding anything until createView has set fragmentUi; otherwise adds a
        // centred link to ExternalUrl.RESET_TRADE_PASSWORD with 32dp of margin above and below.
        val ui = fragmentUi ?: return

        val container = FlexLayout(ViewBuilder.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyleRule(null)
        container.classNames("items-center")
        container.marginTop(container.context.dip(32))
        container.marginBottom(container.context.dip(32))
        container.simpleLinkText(container.context, createUrlOpener(ui.owner), R.string.stock_order_label_forget_trade_password, ExternalUrl.RESET_TRADE_PASSWORD)
        ViewBuilder.addView(manager, container)
    }

    /**
     * 取引暗証番号の入力欄
     */
    open fun layoutTradePinInput(manager: ViewManager) {
        // The PIN input's own disposable and its resume binding both go into disposables, so they
        // end with the bag. It receives resumeObserver.resumeSubject, which emits changes only
        // after bindLifecycle has registered the observer.
        val pinInputUi = TradePinInputUI(vm.orderComponent)
        val container = UiContainerView(ViewBuilder.getContext(manager), pinInputUi)
        flexNode(container).setEnabled(true)
        container.ui.disposable.addTo(disposables)
        container.ui.bindResumeObservable(resumeObserver.resumeSubject).addTo(disposables)
        ViewBuilder.addView(manager, container)
        // Validation text keyed tradePin is added directly to manager, below the PIN container.
        manager.inlineValidationTextView(vm.validator, "tradePin", disposables) { }
    }

    /**
     * 取引ルールのリンク
     */
    fun layoutTradeRuleLink(
        manager: ViewManager,
        externalUrl: ExternalUrl = ExternalUrl.TRADE_RULE_ON_STOCK_RULE,
        visible: Observable<Boolean> = createBooleanSubject(true)
    ) {
        // Same early return as the other link helpers. The row has a bottom margin, uses
        // ExternalUrl.TRADE_RULE_ON_STOCK_RULE unless another URL is given, and follows visible.
        val ui = fragmentUi ?: return

        val row = RowView(ViewBuilder.getContext(manager))
        flexNode(row).setEnabled(true)
        row.applyStyleRule(null)
        row.classNames("mx-md mb-lg justify-end items-center")
        row.linkText(row.context, createUrlOpener(ui.owner), R.string.stock_order_label_trade_rule, externalUrl) { }
        row.helpIcon { createUrlOpener(ui.owner).openExternalUrl(externalUrl) }
        visible.subscribe(row.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(manager, row)
    }

    // Adds a trigger price row: a heading, the price picker with id triggerPrice, a description,
    // and validation text keyed triggerPrice. The whole row follows triggerPriceAreaVisible, and
    // the title defaults to an empty string.
    fun layoutTriggerPriceForm(
        manager: ViewManager,
        triggerPrice: NumberInputPresenter,
        triggerPriceAreaVisible: Observable<Boolean>,
        title: String = "",
        isBuy: Observable<Boolean> = createBooleanSubject(true),
    ) {
        triggerPriceAreaVisible.subscribe(manager.layoutFormRow(title) {
            // トリガー価格X円以上/以下
            val fromCurrentPrice = context.getString(R.string.stock_order_label_trigger_price_from_current_price)
            val headerSizeStyle = combineRules(LabelStyle.size8, null)
            val headerLabelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, headerSizeStyle)
            val headerLabel = AppCompatTextView(ViewBuilder.getContext(this))
            flexNode(headerLabel).setEnabled(true)
            headerLabel.applyStyleRule(headerLabelStyle)
            headerLabel.isHorizontalScrollBarEnabled = false
            headerLabel.isVerticalScrollBarEnabled = false
            headerLabel.text = fromCurrentPrice
            headerLabel.style { }
            ViewBuilder.addView(this, headerLabel)

            // トリガー価格
            layoutPricePicker(
                this,
                triggerPrice,
                "triggerPrice",
                createBooleanSubject(true),
                context.getNumberPickerTextFieldForDisplaySize()
            )

            val descriptionSizeStyle = combineRules(LabelStyle.size8, null)
            val descriptionLabelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, descriptionSizeStyle)
            val descriptionLabel = AppCompatTextView(ViewBuilder.getContext(this))
            flexNode(descriptionLabel).setEnabled(true)
            descriptionLabel.applyStyleRule(descriptionLabelStyle)
            descriptionLabel.isHorizontalScrollBarEnabled = false
            descriptionLabel.isVerticalScrollBarEnabled = false
            descriptionLabel.style { }
            val upperText = descriptionLabel.context.getString(
                R.string.stock_order_label_trigger_price_description,
                descriptionLabel.context.getString(R.string.stock_order_label_trigger_price_upper)
            )
            val lowerText = descriptionLabel.context.getString(
                R.string.stock_order_label_trigger_price_description,
                descriptionLabel.context.getString(R.string.stock_order_label_trigger_price_lower)
            )
            // boolFormat maps isBuy onto one of the two strings. Both fill the same template,
            // R.string.stock_order_label_trigger_price_description, and differ only in the
            // inserted upper or lower word.
            isBuy.boolFormat(upperText, lowerText)
                .subscribe(descriptionLabel.textWithLayout()).addTo(disposables)
            ViewBuilder.addView(this, descriptionLabel)

            // The same function as inlineValidationTextView, imported under a second name and
            // called here without a trailing init block.
            inlineValidationTextViewDefault(vm.validator, "triggerPrice", disposables)
        }.yogaVisibility()).addTo(disposables)
    }

    // Shows either the select view from init or a plain label with the selected text, decided by
    // singleItemObservable. With exactly one item the select is hidden and the label shown. With
    // zero items, or two or more, the select is shown and the label hidden. init must add its view
    // to manager itself and return it, because only the label is added here.
    protected fun <T> layoutSelectRow(
        manager: ViewManager,
        selectViewModel: SingleSelectViewModel<T>,
        init: ViewManager.() -> View,
    ) {
        // 選択肢が1件のときは選択欄の代わりにラベルで表示する
        val singleObservable = selectViewModel.singleItemObservable()

        // フォーム
        val selectView = init(manager)
        singleObservable.not().subscribe(selectView.yogaVisibility()).addTo(disposables)

        // ラベル
        val sizeStyle = combineRules(LabelStyle.size7, null)
        val labelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        flexNode(label).setEnabled(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.classNames("self-center")
        label.flexGrow()
        singleObservable.subscribe(label.yogaVisibility()).addTo(disposables)
        // The label text follows selectedText even while the label is hidden, so it is already
        // current when the list drops to one item.
        selectViewModel.selectedText(label.context).subscribe(RxTextView.text(label)).addTo(disposables)
        ViewBuilder.addView(manager, label)
    }

    // Disposes the current bag first, which ends every binding made so far, then takes the bag
    // from lifecycle.disposeOnDestroy(), so call this before building views. Removing the observer
    // before adding it keeps a single registration on this lifecycle if bindLifecycle runs twice.
    fun bindLifecycle(lifecycle: Lifecycle) {
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
        lifecycle.removeObserver(resumeObserver)
        lifecycle.addObserver(resumeObserver)
    }

    /** layoutSelectRow on this manager. */
    protected fun <T> ViewManager.layoutWithSingleSelectItem(
        selectViewModel: SingleSelectViewModel<T>,
        init: ViewManager.() -> View,
    ) = layoutSelectRow(this, selectViewModel, init)

    // True only when itemList has exactly one entry; sizes 0 and 2 or more give false.
    private fun SingleSelectViewModel<*>.singleItemObservable(): Observable<Boolean> {
        return this.itemList.map { it.size == 1 }
    }

    // Left empty, so the base UI sets nothing up on the toolbar.
    override fun bindToolbar(
        toolbar: Toolbar,
        owner: Fragment,
    ) {
    }
}
