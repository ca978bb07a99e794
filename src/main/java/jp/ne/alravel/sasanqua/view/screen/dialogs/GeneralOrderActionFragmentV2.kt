/*
 * Builds the content of a semi-modal sheet of order actions: a tab selector, buy and sell buttons
 * for the main trade, margin open, close and actual-close buttons, an inquiry button, and spacer
 * views that reserve height. Every label, enabled flag and visibility comes from an observable on
 * `vm` (a `GeneralOrderActionTabs`), and each subscription is added to `viewDisposables`. Every
 * button tap goes through `submitOrder`, which pairs an action type with the currently selected
 * tab and dispatches it as a `PayloadState` modal event. `onCreate` pulls the router parameter out
 * of the fragment arguments, feeds it to `vm`, wires tab-change tracking and registers `vm`.
 * `createContentTop` then stacks the sections in a fixed order.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import simplex.laguna.ui.router.dispatchModalEvent
import android.os.Build
import android.os.Bundle
import android.view.ViewManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.widget.text

import io.reactivex.rxkotlin.addTo

import java.io.Serializable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.GeneralOrderActionRouteParam
import jp.ne.alravel.sasanqua.utils.getScaledViewWidth
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.onClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.select.SegmentPresenter as SegmentSelectView
import simplex.laguna.ui.views.select.SegmentUI

import kc.LgView
import kc.yogaNode as styleState

class GeneralOrderActionFragmentV2 : ProjectSemiModalFragment() {
    /**
     * Created through Kodein `newInstance`, so the fragment builds its own
     * `GeneralOrderActionTabs`. All layout helpers, `submitOrder` and `onCreate` share this one
     * object.
     */
    val vm: GeneralOrderActionTabs by newInstance { GeneralOrderActionTabs() }

    /**
     * Reads the tab selection from `vm.tabSelect` at the moment of the tap. It builds the payload
     * from the action type, that tab and the current optional value of `vm.outputSubject`, which
     * may be empty.
     */
    private fun submitOrder(actionType: GeneralOrderAction.ActionType) {
        val currentTab = vm.tabSelect.selectedItem.blockingLatestNonNull().value
        // The selection is wrapped in an optional, and its value can be null. In that case no
        // modal event is dispatched, so the tap has no effect.
        if (currentTab != null) {
            dispatchModalEvent(
                ProjectSemiModalFragment.ModalState.PayloadState(
                    GeneralOrderAction(
                        actionType,
                        currentTab,
                        vm.outputSubject.currentOptionalValue()
                    )
                )
            )
        }
    }

    // 表示条件に応じて高さを確保するダミー部品を用意する
    private fun ViewManager.layoutDummyViews() {
        // This pattern repeats for every view in the class: create the view, activate its yoga
        // node, init its style, bind observables, then add it to its parent last. A container gets
        // its children before it is attached.
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        val marginDummy = LgView(AnkoInternals.getContext(container))
        styleState(marginDummy).setActive(true)
        marginDummy.initStyle(null)
        // Fixed 183 dp height; the margin dummy shows or hides on its own via
        // `isMarginDummyVisible`.
        marginDummy.setHeight2(marginDummy.dip(183))
        vm.isMarginDummyVisible().subscribe(marginDummy.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(container, marginDummy)
        val inquiryDummy = LgView(AnkoInternals.getContext(container))
        styleState(inquiryDummy).setActive(true)
        inquiryDummy.initStyle(null)
        // Fixed 72 dp height, toggled separately from the margin dummy. When both show and stack,
        // the two reserve 183 + 72 = 255 dp together.
        inquiryDummy.setHeight2(inquiryDummy.dip(72))
        vm.isInquiryButtonsDummyVisible().subscribe(inquiryDummy.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(container, inquiryDummy)
        // The outer container has its own visibility stream. Hiding it removes the reserved space
        // whatever the two children's states are.
        vm.isDummyVisible().subscribe(container.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, container)
    }

    /**
     * Resolved through Kodein on first access; only the tab-change tracking set up in `onCreate`
     * uses it.
     */
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Builds a single gray button that requests `ORDER_INQUIRY_CORRECT_CANCEL`. The button's
     * label, enabled state and its container's visibility each come from a separate `vm` stream.
     */
    private fun ViewManager.layoutInquiryButtons() {
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        container.mergeStyle {
            marginBottom = it.dip(20)
        }
        val localStyle = ProjectButtonStyle.grayStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
            // `flexGrow` of 1 lets the single button stretch across the container's row.
            flexGrow = 1.0f
        }
        val button = Button(AnkoInternals.getContext(container))
        styleState(button).setActive(true)
        button.initStyle(null)
        // Padding is zeroed so that spacing comes only from the applied styles. The same is done
        // for every button below.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, localStyle))
        // Clearing the transformation method stops Android's all-caps transformation, so the label
        // shows exactly as supplied.
        button.transformationMethod = null
        // The label is localized through the button's context and replaced on every emission.
        vm.inquiryButtonLabel(button.context).subscribe { button.text = it }.addTo(viewDisposables)
        button.onClick {
            submitOrder(GeneralOrderAction.ActionType.ORDER_INQUIRY_CORRECT_CANCEL)
        }
        // 可能な状態でないときは disabled にする
        vm.isOrderInquiryEnabled().subscribe { button.isEnabled = it }.addTo(viewDisposables)
        AnkoInternals.addView(container, button)
        // Visibility is bound to the container rather than the button, so hiding it also drops the
        // container's 20 dp bottom margin.
        vm.isOrderInquiryVisible().subscribe(container.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, container)
    }

    /**
     * Call order sets the vertical order: the category label goes above the buy/sell row.
     */
    private fun ViewManager.layoutMainTradeSection() {
        layoutMainTradeCategoryLabel()
        layoutMainTradeButtons()
    }

    /**
     * Lays out one row: buy column, 13 dp gap, sell column. Each of the three has its own
     * visibility stream, so the gap can be hidden when only one button is shown.
     */
    private fun ViewManager.layoutMainTradeButtons() {
        val row = FlexRowView(AnkoInternals.getContext(this))
        styleState(row).setActive(true)
        row.initStyle(null)

        val buyColumn = ColumnView(AnkoInternals.getContext(row))
        styleState(buyColumn).setActive(true)
        buyColumn.initStyle(null)
        val buyLocalStyle = ProjectButtonStyle.buyStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val buyButton = Button(AnkoInternals.getContext(buyColumn))
        styleState(buyButton).setActive(true)
        buyButton.initStyle(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, buyLocalStyle))
        buyButton.transformationMethod = null
        // Buy taps request `ORDER_BUY` for the selected tab; sell taps below request `ORDER_SELL`
        // in the same way.
        buyButton.onClick {
            submitOrder(GeneralOrderAction.ActionType.ORDER_BUY)
        }
        // The label is pushed through RxBinding's `text()` consumer and updated whenever `vm`
        // emits.
        vm.mainTradeBuyButtonLabel(buyButton.context).subscribe(buyButton.text()).addTo(viewDisposables)
        // 可能な状態でないときは disabled にする
        vm.isMainTradeBuyButtonEnabled().subscribe { buyButton.isEnabled = it }.addTo(viewDisposables)
        AnkoInternals.addView(buyColumn, buyButton)
        // Visibility is bound to the column, not the button, so a hidden column takes no room in
        // the row.
        vm.showMainTradeBuyButton().subscribe(buyColumn.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(row, buyColumn)

        val space = LgView(AnkoInternals.getContext(row))
        styleState(space).setActive(true)
        space.initStyle(null)
        space.setWidth2(space.dip(13))
        // This gap is controlled separately from the two columns. The `vm` stream decides when
        // both buttons appear together.
        vm.showMainTradeBuyAndSellButtonSpace().subscribe(space.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(row, space)

        val sellColumn = ColumnView(AnkoInternals.getContext(row))
        styleState(sellColumn).setActive(true)
        sellColumn.initStyle(null)
        val sellLocalStyle = ProjectButtonStyle.sellStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val sellButton = Button(AnkoInternals.getContext(sellColumn))
        styleState(sellButton).setActive(true)
        sellButton.initStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, sellLocalStyle))
        sellButton.transformationMethod = null
        sellButton.onClick {
            submitOrder(GeneralOrderAction.ActionType.ORDER_SELL)
        }
        vm.mainTradeSellButtonLabel(sellButton.context).subscribe(sellButton.text()).addTo(viewDisposables)
        // 可能な状態でないときは disabled にする
        vm.isMainTradeSellButtonEnabled().subscribe { sellButton.isEnabled = it }.addTo(viewDisposables)
        AnkoInternals.addView(sellColumn, sellButton)
        vm.showMainTradeSellButton().subscribe(sellColumn.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(row, sellColumn)
        AnkoInternals.addView(this, row)

        // This 24 dp spacer is added to the outer parent, not the row, and has no visibility
        // binding. It stays even when both trade buttons are hidden.
        val bottomSpace = LgView(AnkoInternals.getContext(this))
        styleState(bottomSpace).setActive(true)
        bottomSpace.initStyle(null)
        bottomSpace.setHeight2(bottomSpace.dip(24))
        AnkoInternals.addView(this, bottomSpace)
    }

    /**
     * Unlike the margin label, the text here is not fixed; `mainTradeCategoryLabel` supplies it
     * and can change it.
     */
    private fun ViewManager.layoutMainTradeCategoryLabel() {
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        container.styleClasses("mb-sm")
        val localStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        styleState(label).setActive(true)
        label.initStyle(localStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // Style classes are applied after `initStyle`, on top of the combined label style.
        label.styleClasses("font-text-bold text-2xs")
        // label を動的に変更する
        vm.mainTradeCategoryLabel(label.context).subscribe(label.text()).addTo(viewDisposables)
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(this, container)
    }

    /**
     * Wraps the margin label and buttons in one container. `isMarginOrderVisible` therefore shows
     * or hides the whole margin section at once.
     */
    private fun ViewManager.layoutMarginSection() {
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        container.layoutMarginLabel()
        container.layoutMarginButtons()
        vm.isMarginOrderVisible().subscribe(container.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds two rows. The open row always holds buy and sell with fixed texts and no enabled
     * binding. The close row holds the close and actual-close buttons, each with its own
     * visibility.
     */
    private fun ViewManager.layoutMarginButtons() {
        val openRow = FlexRowView(AnkoInternals.getContext(this))
        styleState(openRow).setActive(true)
        openRow.initStyle(null)

        val buyColumn = ColumnView(AnkoInternals.getContext(openRow))
        styleState(buyColumn).setActive(true)
        buyColumn.initStyle(null)
        val buyLocalStyle = ProjectButtonStyle.buyStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val buyButton = Button(AnkoInternals.getContext(buyColumn))
        styleState(buyButton).setActive(true)
        buyButton.initStyle(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, buyLocalStyle))
        buyButton.transformationMethod = null
        // Text comes from a fixed string resource here, unlike the main trade buttons whose labels
        // are observed from `vm`.
        buyButton.setText(R.string.general_order_action_button_margin_buy)
        buyButton.onClick {
            // Margin open-buy and open-sell taps map to `ORDER_MARGIN_OPEN_BUY` and
            // `ORDER_MARGIN_OPEN_SELL`.
            submitOrder(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY)
        }
        AnkoInternals.addView(buyColumn, buyButton)
        AnkoInternals.addView(openRow, buyColumn)

        val openSpace = LgView(AnkoInternals.getContext(openRow))
        styleState(openSpace).setActive(true)
        openSpace.initStyle(null)
        openSpace.setWidth2(openSpace.dip(13))
        // The open-row gap has no visibility binding, so it is always 13 dp between the two open
        // buttons.
        AnkoInternals.addView(openRow, openSpace)

        val sellColumn = ColumnView(AnkoInternals.getContext(openRow))
        styleState(sellColumn).setActive(true)
        sellColumn.initStyle(null)
        val sellLocalStyle = ProjectButtonStyle.sellStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val sellButton = Button(AnkoInternals.getContext(sellColumn))
        styleState(sellButton).setActive(true)
        sellButton.initStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, sellLocalStyle))
        sellButton.transformationMethod = null
        sellButton.setText(R.string.general_order_action_button_margin_sell)
        sellButton.onClick {
            submitOrder(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL)
        }
        AnkoInternals.addView(sellColumn, sellButton)
        AnkoInternals.addView(openRow, sellColumn)
        AnkoInternals.addView(this, openRow)

        val rowSpace = LgView(AnkoInternals.getContext(this))
        styleState(rowSpace).setActive(true)
        rowSpace.initStyle(null)
        rowSpace.setHeight2(rowSpace.dip(16))
        // The 16 dp gap above the close row follows the same stream as the close row itself. The
        // gap and the row appear and disappear together.
        vm.showSettlementOrReceiptDeliveryButtonSpace().subscribe(rowSpace.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, rowSpace)

        val closeRow = FlexRowView(AnkoInternals.getContext(this))
        styleState(closeRow).setActive(true)
        closeRow.initStyle(null)

        val closeColumn = ColumnView(AnkoInternals.getContext(closeRow))
        styleState(closeColumn).setActive(true)
        closeColumn.initStyle(null)
        val closeLocalStyle = ProjectButtonStyle.primaryStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val closeButton = Button(AnkoInternals.getContext(closeColumn))
        styleState(closeButton).setActive(true)
        closeButton.initStyle(null)
        closeButton.setPadding(0, 0, 0, 0)
        closeButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, closeLocalStyle))
        closeButton.transformationMethod = null
        closeButton.setText(R.string.general_order_action_button_margin_close)
        closeButton.onClick {
            // Close taps request `ORDER_MARGIN_CLOSE`; actual-close taps below request
            // `ORDER_MARGIN_ACTUAL_CLOSE`.
            submitOrder(GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE)
        }
        AnkoInternals.addView(closeColumn, closeButton)
        // Close and actual-close visibility are bound per column, so either one can be shown alone
        // within the row.
        vm.showSettlementOrderButton().subscribe(closeColumn.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(closeRow, closeColumn)

        // 決済注文と方向別入庫注文の間にスペースが空くようにする
        val closeSpace = LgView(AnkoInternals.getContext(closeRow))
        styleState(closeSpace).setActive(true)
        closeSpace.initStyle(null)
        closeSpace.setWidth2(closeSpace.dip(13))
        // The 13 dp gap between the two close buttons has its own stream, separate from the one
        // that shows the whole row.
        vm.showSettlementAndReceiptDeliveryButtonSpace().subscribe(closeSpace.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(closeRow, closeSpace)

        val actualCloseColumn = ColumnView(AnkoInternals.getContext(closeRow))
        styleState(actualCloseColumn).setActive(true)
        actualCloseColumn.initStyle(null)
        val actualCloseLocalStyle = ProjectButtonStyle.primaryStyle.merged {
            fontSize = it.dimen(R.dimen.lg_font_size_7)
        }
        val actualCloseButton = Button(AnkoInternals.getContext(actualCloseColumn))
        styleState(actualCloseButton).setActive(true)
        actualCloseButton.initStyle(null)
        actualCloseButton.setPadding(0, 0, 0, 0)
        actualCloseButton.applyStyle(combineStyles(ButtonStyle.base, ButtonStyle.baseLabel, actualCloseLocalStyle))
        actualCloseButton.transformationMethod = null
        actualCloseButton.setText(R.string.general_order_action_button_margin_actual_close)
        actualCloseButton.onClick {
            submitOrder(GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE)
        }
        AnkoInternals.addView(actualCloseColumn, actualCloseButton)
        vm.showReceiptDeliveryOrderButton().subscribe(actualCloseColumn.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(closeRow, actualCloseColumn)
        // The whole close row is hidden by `showSettlementOrReceiptDeliveryButtonSpace`. When this
        // stream is false, neither close button is visible, whatever its own column binding says.
        vm.showSettlementOrReceiptDeliveryButtonSpace().subscribe(closeRow.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, closeRow)

        val bottomSpace = LgView(AnkoInternals.getContext(this))
        styleState(bottomSpace).setActive(true)
        bottomSpace.initStyle(null)
        // The 32 dp bottom spacer sits inside the margin section container. It is hidden only when
        // that whole section is hidden.
        bottomSpace.setHeight2(bottomSpace.dip(32))
        AnkoInternals.addView(this, bottomSpace)
    }

    /**
     * Builds the heading of the margin section. Its text is a fixed string resource, with bold
     * small text classes applied after the style init.
     */
    private fun ViewManager.layoutMarginLabel() {
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        container.styleClasses("pb-sm")

        // `LabelStyle.size7` is combined last, after `LabelStyle.size5`, in the style list passed
        // to `initStyle`.
        val sizeStyle = combineStyles(LabelStyle.size7, null)
        val localStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        styleState(label).setActive(true)
        label.initStyle(localStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.general_order_action_label_margin)
        label.styleClasses("font-text-bold text-2xs")
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(this, container)
    }

    /**
     * The segment control is driven by `vm.tabSelect`. This is the same model that `submitOrder`
     * reads and `onCreate` tracks, so the tab picked here is the one sent with each order action.
     */
    private fun ViewManager.layoutSegmentSelect() {
        val model = vm.tabSelect
        val segmentSelect = SegmentSelectView(AnkoInternals.getContext(this), SegmentUI(model))
        styleState(segmentSelect).setActive(true)
        segmentSelect.initStyle(null)
        segmentSelect.styleClasses("mb-md")
        vm.isSegmentVisible().subscribe(segmentSelect.yogaVisibility()).addTo(viewDisposables)
        AnkoInternals.addView(this, segmentSelect)
    }

    /**
     * Section calls run in order, which fixes the vertical order: tabs, main trade, margin,
     * inquiry, then the height-reserving dummies. The container is both added to the parent and
     * returned to the base class.
     */
    override fun ViewManager.createContentTop(): LgView {
        val container = LgView(AnkoInternals.getContext(this))
        styleState(container).setActive(true)
        container.initStyle(null)
        container.styleClasses("flex-grow pt-md mx-md")
        container.layoutSegmentSelect()
        container.layoutMainTradeSection()
        container.layoutMarginSection()
        container.layoutInquiryButtons()
        container.layoutDummyViews()
        AnkoInternals.addView(this, container)
        return container
    }

    /**
     * With no view yet the result is 0. The `view?.width` fallback applies only when the
     * scaled-width lookup yields null.
     */
    override val viewWidth: Int get() {
        return view?.let { getScaledViewWidth(it) } ?: view?.width ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ルーターから受け取ったパラメータを vm に渡す。
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments
                ?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                ) as? Map<*, *>)?.get("param") as? GeneralOrderActionRouteParam
        } else {
            // API 33 added the typed `getSerializable` overload. Older versions must use the
            // deprecated single-argument form. Both branches expect a `Map` under `lgRouterParam`
            // and read its `param` entry. Any type mismatch along the way gives null instead of
            // throwing.
            @Suppress("DEPRECATION")
            (arguments
                ?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("param") as? GeneralOrderActionRouteParam
        }
        // Without a usable route parameter, `vm.apply` is skipped entirely.
        param?.let { vm.apply(it) }
        // 選択中のタブに応じたトラッキングイベントを送る
        vm.tabSelect.selectedItem.distinctUntilChanged().skip(1).subscribe { optional ->
            val context = context ?: return@subscribe
            // The subscription above uses `distinctUntilChanged` and `skip(1)`. The first
            // selection emitted after subscribing is therefore never tracked, and repeated equal
            // selections are tracked once. The handler returns early if the fragment has no
            // context.
            val value = optional.value
            if (value != null) {
                // `toTrackingLabel` may return null for a tab; then no tracking event is sent.
                value.toTrackingLabel(context)?.let {
                    trackingUtil.trackEvent(TrackingEvent.selectAssetOrderActionModal(it))
                }
            }
        }.addTo(viewDisposables)
        // Registration happens last, after the route parameter has been applied to `vm` and the
        // tracking subscription exists.
        registerRxStateViewModel(vm)
    }
}
