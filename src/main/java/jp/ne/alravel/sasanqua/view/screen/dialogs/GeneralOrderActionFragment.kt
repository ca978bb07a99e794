/*
 * A bottom sheet that lets the user pick an order action for an asset and reports the choice to
 * whoever opened it. onCreate passes router flags and an optional "actionParam" to the view model,
 * then tracks segment changes. createContentTop builds the view tree from top to bottom: segment
 * select, main buy/sell row, margin section, inquiry button and a fixed-height placeholder. Every
 * label, enabled flag and visibility is pushed from view-model observables, and each subscription
 * is added to viewDisposables. Each button calls submitOrderAction, which pairs the tapped action
 * with the selected segment value and dispatches it as a modal payload.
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
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CellLayout
import simplex.laguna.ui.views.RowLayout
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter as SelectView

/**
 * Holds no mutable state of its own; all screen state lives in vm and reaches the views through
 * subscriptions made while the layout is built.
 */
class GeneralOrderActionFragment : ProjectSemiModalFragment() {

    /**
     * newInstance builds a new view model for this fragment from the fragment's kodein, not a
     * shared instance.
     */
    val vm: GeneralOrderActionViewModel by newInstance {
        GeneralOrderActionViewModel(kodein)
    }

    /**
     * Resolved lazily from kodein on first use, which is inside the selection subscription below.
     */
    private val trackingUtil: TrackingUtil by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are positional and must match the parameter order of onTradeStateChanged; note
        // the sell-enabled flag comes before the buy-enabled flag here. Any flag absent from the
        // router params defaults to true, so a missing param shows or enables that part.
        vm.onTradeStateChanged(
            getBooleanRouterParam("showStockBuyOrder") ?: true,
            getBooleanRouterParam("showStockSellOrder") ?: true,
            getBooleanRouterParam("isStockSellOrderEnabled") ?: true,
            getBooleanRouterParam("isStockBuyOrderEnabled") ?: true,
            getBooleanRouterParam("isSettlementOrderEnabled") ?: true,
            getBooleanRouterParam("isReceiptDeliveryOrderEnabled") ?: true,
            getBooleanRouterParam("isOrderInquiryVisible") ?: true,
            getBooleanRouterParam("isForeignOrderVisible") ?: true,
            when {
                // From API 33 the typed getSerializable overload is used, and the one-argument
                // form is used below that. Either branch yields null when arguments are missing,
                // the value is not a Map, or the map has no "actionParam" key.
                Build.VERSION.SDK_INT >= 33 ->
                    (arguments?.getSerializable(
                        "lgRouterParam",
                        Serializable::class.java,
                    ) as? Map<*, *>)?.get("actionParam")
                else ->
                    (arguments?.getSerializable(
                        "lgRouterParam",
                    ) as? Map<*, *>)?.get("actionParam")
            },
        )
        // distinctUntilChanged drops repeats of the same item, and skip(1) drops the first
        // distinct value, so the starting selection is not tracked as a user choice. Example:
        // selections A, A, B emit A then B, and only B is tracked.
        vm.orderActionType.selectedItem
            .distinctUntilChanged()
            .skip(1)
            .subscribe {
                // Nothing is tracked when the fragment has no context or the selected item's value
                // is null; the label comes from toTrackingLabel on that value.
                context?.let { context ->
                    it.value?.run {
                        toTrackingLabel(context)
                    }?.let { name ->
                        trackingUtil.trackEventWhenReady(TrackingEvent.selectAssetOrderActionModal(name))
                    }
                }
            }
            .addTo(viewDisposables)
        // Called after onTradeStateChanged and the tracking subscription, so the view model
        // already holds the router state when it is registered.
        registerRxStateViewModel(vm)
    }

    /**
     * Sections are added in call order, which is their on-screen order; each one binds its own
     * visibility, so hidden sections simply drop out of the flex layout.
     */
    override fun ViewManager.createContentTop(): LgView {
        val content = LgView(AnkoInternals.getContext(this))
        // Each view built in this file follows the same steps: enable the styler, apply the base
        // style, then apply classes or rules.
        ViewStyler.of(content).setActive(true)
        content.applyBaseStyle(null)
        content.applyClasses("flex-grow pt-md mx-md")
        content.layoutSegmentSelect()
        content.layoutMainTradeSegment()
        content.layoutMarginSection()
        content.layoutInquiryButtons()
        // A 183dp block with no content; it only takes up space while isMarginDummyVisible is
        // true.
        content.layoutMarginDummy()
        AnkoInternals.addView(this, content)
        return content
    }

    /**
     * The segment control is shown or hidden as additionalOptionSubject emits.
     */
    private fun ViewManager.layoutSegmentSelect() {
        val model = vm.orderActionType
        // SelectView is the SegmentPresenter alias; it shares vm.orderActionType, so a tap here
        // changes selectedItem, which feeds both the tracking subscription and submitOrderAction.
        val select = SelectView(AnkoInternals.getContext(this), SegmentUI(model))
        ViewStyler.of(select).setActive(true)
        select.applyBaseStyle(null)
        select.applyClasses("mb-md")
        this@GeneralOrderActionFragment.vm.additionalOptionSubject
            .subscribe(select.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, select)
    }

    private fun ViewManager.layoutMainTradeSegment() {
        layoutMainTradeCategoryLabel()
        layoutMainTradeButtons()
    }

    /**
     * Unlike the margin label, the text here is not fixed; it follows vm.mainTradeCategoryLabel.
     */
    private fun ViewManager.layoutMainTradeCategoryLabel() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyBaseStyle(null)
        container.applyClasses("mb-sm")
        val labelRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null,
        )
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(label).setActive(true)
        label.applyBaseStyle(labelRule)
        // Scroll bars are turned off on each label and button label built in this file.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("font-text-bold text-2xs")
        vm.mainTradeCategoryLabel
            .subscribe(label.text())
            .addTo(viewDisposables)
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds a row of buy cell, 13dp spacer and sell cell, then a 24dp spacer below the row that
     * is always shown.
     */
    private fun ViewManager.layoutMainTradeButtons() {
        val row = RowLayout(AnkoInternals.getContext(this))
        ViewStyler.of(row).setActive(true)
        row.applyBaseStyle(null)

        val buyCell = CellLayout(AnkoInternals.getContext(row))
        ViewStyler.of(buyCell).setActive(true)
        buyCell.applyBaseStyle(null)
        val buyRule = ProjectButtonStyle.buyStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        val buyButton = Button(AnkoInternals.getContext(buyCell))
        ViewStyler.of(buyButton).setActive(true)
        buyButton.applyBaseStyle(null)
        // Padding is cleared before the style rule is applied, so the button's size comes from the
        // sizeMedium rule and not from the platform default padding.
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                buyRule,
            )
        )
        // Clearing the transformation method turns off the Button default all-caps transform, so
        // labels appear exactly as emitted.
        buyButton.transformationMethod = null
        // Tapping dispatches ORDER_BUY together with the current segment value.
        buyButton.setExclusiveOnClick {
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_BUY)
        }
        vm.mainTradeBuyButtonLabel
            .subscribe(buyButton.text())
            .addTo(viewDisposables)
        // Enabled state is bound apart from visibility: showBuyButtonSubject hides the whole cell,
        // while isBuyButtonEnabled can leave the button shown but disabled.
        vm.isBuyButtonEnabled
            .subscribe {
                buyButton.isEnabled = it
            }
            .addTo(viewDisposables)
        AnkoInternals.addView(buyCell, buyButton)
        vm.showBuyButtonSubject
            .subscribe(buyCell.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(row, buyCell)

        val spacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(spacer).setActive(true)
        spacer.applyBaseStyle(null)
        spacer.setWidth2(spacer.dip(13))
        // The gap is shown only while showBothButton is true, so a lone visible button has no
        // stray 13dp space beside it.
        vm.showBothButton
            .subscribe(spacer.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(row, spacer)

        val sellCell = CellLayout(AnkoInternals.getContext(row))
        ViewStyler.of(sellCell).setActive(true)
        sellCell.applyBaseStyle(null)
        val sellRule = ProjectButtonStyle.sellStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        // Mirrors the buy button; it uses the sell style, mainTradeSellButtonLabel,
        // isSellButtonEnabled and showSellButtonSubject, and dispatches ORDER_SELL.
        val sellButton = Button(AnkoInternals.getContext(sellCell))
        ViewStyler.of(sellButton).setActive(true)
        sellButton.applyBaseStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                sellRule,
            )
        )
        sellButton.transformationMethod = null
        sellButton.setExclusiveOnClick {
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_SELL)
        }
        vm.mainTradeSellButtonLabel
            .subscribe(sellButton.text())
            .addTo(viewDisposables)
        vm.isSellButtonEnabled
            .subscribe {
                sellButton.isEnabled = it
            }
            .addTo(viewDisposables)
        AnkoInternals.addView(sellCell, sellButton)
        vm.showSellButtonSubject
            .subscribe(sellCell.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(row, sellCell)
        AnkoInternals.addView(this, row)

        val bottomSpacer = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(bottomSpacer).setActive(true)
        bottomSpacer.applyBaseStyle(null)
        bottomSpacer.setHeight2(bottomSpacer.dip(24))
        AnkoInternals.addView(this, bottomSpacer)
    }

    /**
     * The label and both margin rows sit in one container, so isMarginOrderVisible hides or shows
     * them all together.
     */
    private fun ViewManager.layoutMarginSection() {
        val section = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(section).setActive(true)
        section.applyBaseStyle(null)
        section.layoutMarginLabel()
        section.layoutMarginButtons()
        vm.isMarginOrderVisible
            .subscribe(section.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, section)
    }

    /**
     * Added after the inquiry button, so when shown it is the last child of the content.
     */
    private fun ViewManager.layoutMarginDummy() {
        val dummy = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(dummy).setActive(true)
        dummy.applyBaseStyle(null)
        dummy.setHeight2(dummy.dip(183))
        vm.isMarginDummyVisible
            .subscribe(dummy.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, dummy)
    }

    private fun ViewManager.layoutMarginLabel() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyBaseStyle(null)
        container.applyClasses("pb-sm")
        // On top of the rules used by the main category label, this label also gets
        // LabelStyle.primaryText.
        val primaryRule = combineRules(
            LabelStyle.primaryText,
            null,
        )
        val labelRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            primaryRule,
        )
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(label).setActive(true)
        label.applyBaseStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // Fixed string resource, not bound to the view model.
        label.setText(R.string.general_order_action_label_margin)
        label.applyClasses("font-text-bold text-2xs")
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(this, container)
    }

    /**
     * The open row's buy and sell buttons have fixed labels and no enabled or visibility binding;
     * they follow only the enclosing section's visibility.
     */
    private fun ViewManager.layoutMarginButtons() {
        // 信用建の買・売
        val openRow = RowLayout(AnkoInternals.getContext(this))
        ViewStyler.of(openRow).setActive(true)
        openRow.applyBaseStyle(null)

        val buyCell = CellLayout(AnkoInternals.getContext(openRow))
        ViewStyler.of(buyCell).setActive(true)
        buyCell.applyBaseStyle(null)
        val buyRule = ProjectButtonStyle.buyStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        val buyButton = Button(AnkoInternals.getContext(buyCell))
        ViewStyler.of(buyButton).setActive(true)
        buyButton.applyBaseStyle(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                buyRule,
            )
        )
        buyButton.transformationMethod = null
        buyButton.setText(R.string.general_order_action_button_margin_buy)
        buyButton.setExclusiveOnClick {
            // Dispatches ORDER_MARGIN_OPEN_BUY; the sell button beside it dispatches
            // ORDER_MARGIN_OPEN_SELL.
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY)
        }
        AnkoInternals.addView(buyCell, buyButton)
        AnkoInternals.addView(openRow, buyCell)

        val openSpacer = LgView(AnkoInternals.getContext(openRow))
        ViewStyler.of(openSpacer).setActive(true)
        openSpacer.applyBaseStyle(null)
        openSpacer.setWidth2(openSpacer.dip(13))
        AnkoInternals.addView(openRow, openSpacer)

        val sellCell = CellLayout(AnkoInternals.getContext(openRow))
        ViewStyler.of(sellCell).setActive(true)
        sellCell.applyBaseStyle(null)
        val sellRule = ProjectButtonStyle.sellStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        val sellButton = Button(AnkoInternals.getContext(sellCell))
        ViewStyler.of(sellButton).setActive(true)
        sellButton.applyBaseStyle(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                sellRule,
            )
        )
        sellButton.transformationMethod = null
        sellButton.setText(R.string.general_order_action_button_margin_sell)
        sellButton.setExclusiveOnClick {
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL)
        }
        AnkoInternals.addView(sellCell, sellButton)
        AnkoInternals.addView(openRow, sellCell)
        AnkoInternals.addView(this, openRow)

        val rowSpacer = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(rowSpacer).setActive(true)
        rowSpacer.applyBaseStyle(null)
        rowSpacer.setHeight2(rowSpacer.dip(16))
        // This 16dp gap and the close row below both follow marginVisibleSubject, so the gap
        // disappears together with the row it separates.
        vm.marginVisibleSubject
            .subscribe(rowSpacer.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, rowSpacer)

        val closeRow = RowLayout(AnkoInternals.getContext(this))
        ViewStyler.of(closeRow).setActive(true)
        closeRow.applyBaseStyle(null)

        // The close cell's visibility follows marginOrderSubject, while the actual-close cell
        // follows marginDummySubject; each can be hidden on its own.
        val closeCell = CellLayout(AnkoInternals.getContext(closeRow))
        ViewStyler.of(closeCell).setActive(true)
        closeCell.applyBaseStyle(null)
        val closeRule = ProjectButtonStyle.primaryStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        val closeButton = Button(AnkoInternals.getContext(closeCell))
        ViewStyler.of(closeButton).setActive(true)
        closeButton.applyBaseStyle(null)
        closeButton.setPadding(0, 0, 0, 0)
        closeButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                closeRule,
            )
        )
        closeButton.transformationMethod = null
        closeButton.setText(R.string.general_order_action_button_margin_close)
        closeButton.setExclusiveOnClick {
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE)
        }
        AnkoInternals.addView(closeCell, closeButton)
        vm.marginOrderSubject
            .subscribe(closeCell.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(closeRow, closeCell)

        // Shown only while marginBothVisibleSubject is true, so a single visible close-type button
        // gets no side gap.
        val closeSpacer = LgView(AnkoInternals.getContext(closeRow))
        ViewStyler.of(closeSpacer).setActive(true)
        closeSpacer.applyBaseStyle(null)
        closeSpacer.setWidth2(closeSpacer.dip(13))
        vm.marginBothVisibleSubject
            .subscribe(closeSpacer.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(closeRow, closeSpacer)

        val actualCloseCell = CellLayout(AnkoInternals.getContext(closeRow))
        ViewStyler.of(actualCloseCell).setActive(true)
        actualCloseCell.applyBaseStyle(null)
        val actualCloseRule = ProjectButtonStyle.primaryStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
        }
        val actualCloseButton = Button(AnkoInternals.getContext(actualCloseCell))
        ViewStyler.of(actualCloseButton).setActive(true)
        actualCloseButton.applyBaseStyle(null)
        actualCloseButton.setPadding(0, 0, 0, 0)
        actualCloseButton.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                actualCloseRule,
            )
        )
        actualCloseButton.transformationMethod = null
        actualCloseButton.setText(R.string.general_order_action_button_margin_actual_close)
        actualCloseButton.setExclusiveOnClick {
            // Dispatches ORDER_MARGIN_ACTUAL_CLOSE, unlike the ORDER_MARGIN_CLOSE button beside
            // it.
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE)
        }
        AnkoInternals.addView(actualCloseCell, actualCloseButton)
        vm.marginDummySubject
            .subscribe(actualCloseCell.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(closeRow, actualCloseCell)
        vm.marginVisibleSubject
            .subscribe(closeRow.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, closeRow)

        val bottomSpacer = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(bottomSpacer).setActive(true)
        bottomSpacer.applyBaseStyle(null)
        // A 32dp spacer that is always shown, closing off the margin section inside its container.
        bottomSpacer.setHeight2(bottomSpacer.dip(32))
        AnkoInternals.addView(this, bottomSpacer)
    }

    private fun ViewManager.layoutInquiryButtons() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyBaseStyle(null)
        // A 20dp bottom margin is merged into the container style, separating the inquiry button
        // from the placeholder below it.
        container.mergeStyle {
            marginBottom(it.dip(20))
        }
        val buttonRule = ProjectButtonStyle.grayStyle.merged {
            fontSize(it.dimen(R.dimen.lg_font_size_7))
            // flexGrow(1.0f) lets the button take up the free space of its container.
            flexGrow(1.0f)
        }
        val button = Button(AnkoInternals.getContext(container))
        ViewStyler.of(button).setActive(true)
        button.applyBaseStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                buttonRule,
            )
        )
        button.transformationMethod = null
        // Text is set straight from the emitted value rather than through the text() binder used
        // for the other buttons.
        vm.inquiryButtonLabel
            .subscribe {
                button.text = it
            }
            .addTo(viewDisposables)
        button.setExclusiveOnClick {
            submitOrderAction(GeneralOrderAction.ActionType.ORDER_INQUIRY_CORRECT_CANCEL)
        }
        // The container's visibility follows isOrderInquiryVisible while the button's enabled
        // state follows isOrderInquiryEnabled, so the button can be shown but disabled.
        vm.isOrderInquiryEnabled
            .subscribe {
                button.isEnabled = it
            }
            .addTo(viewDisposables)
        AnkoInternals.addView(container, button)
        // 注文照会の表示・非表示
        vm.isOrderInquiryVisible
            .subscribe(container.yogaVisibility())
            .addTo(viewDisposables)
        AnkoInternals.addView(this, container)
    }

    /**
     * Shared by every button on the sheet; only the action type differs between them.
     */
    private fun submitOrderAction(
        actionType: GeneralOrderAction.ActionType,
    ) {
        // Reads the latest non-null selected item synchronously; if that item's value is null the
        // method returns and nothing is dispatched.
        val state = vm.orderActionType
            .selectedItem
            .blockingLatestNonNull()
            .value ?: return
        // The payload carries the tapped action type, the selected segment value and the current
        // value of resultSubject, which may be absent, and is sent as a PayloadState modal event
        // to the opener.
        dispatchModalEvent(
            ProjectSemiModalFragment.ModalState.PayloadState(
                GeneralOrderAction(
                    actionType,
                    state,
                    vm.resultSubject.currentOptionalValue,
                )
            )
        )
    }
}
