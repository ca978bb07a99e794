/*
 * Builds one row of an alert list as a view tree created in code: a stock name and code area, a
 * price area and a trigger area laid out left to right inside a tappable ripple container. The
 * labels are built once in createContentView and subscribe to private subjects. Each time a model
 * is bound, its price streams are pushed into those subjects, so the same views show whichever
 * model is current. Alpha, name, code, delisting visibility and trigger content come from vm
 * streams, and those subscriptions are collected in disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.quick.QuickListPriceUpdateModel
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.layoutAlertTriggerArea
import jp.ne.alravel.sasanqua.view.components.informationIcon
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.extensions.autoShrink
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellTapped
import simplex.laguna.ui.views.list.notifyEvent

/**
 * List cell for one alert; also a DelegateOwner, so row taps and the info icon event are sent
 * through notifyCellTapped and notifyEvent.
 */
class AlertListCell(context: Context) : BindingListCell<AlertListCellModel>(context),
    DelegateOwner {
    // 現在値表示部分の幅
    val currentPriceAreaWidth = context.dip(72)

    // トリガー表示部分の幅
    val triggerAreaWidth = context.dip(88)

    /**
     * These subjects relay values from the current model to labels that are built only once, so
     * rebinding a model never rebuilds views.
     */
    private val formattedPriceSubject = stringSubject()
    private val formattedChangeRatioSubject = stringSubject()

    // 価格点滅アニメーションをつけるために利用
    private val priceUpdateSubject = optionalSubject<QuickListPriceUpdateModel>()

    /**
     * Color int for the change ratio text, kept separate from its text stream so the two can
     * update independently.
     */
    private val changeRatioColorSubject = intSubject()

    /**
     * Starts null; required by DelegateOwner.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Adds a fixed-width column: the price with a yen unit in a right-aligned row, and the change
     * ratio below it.
     */
    private fun ViewManager.layoutPriceArea() {
        val priceArea = LgView(ViewBuilder.getContext(this))
        layoutNode(priceArea).setAutoLayout(true)
        priceArea.applyStyle(null)
        priceArea.styleClass = "ml-lg justify-center"
        priceArea.mergeStyle { width = currentPriceAreaWidth }
        // Alpha follows the alert status, so the whole column is dimmed or shown as one.
        vm.alphaWithAlertStatus()
            .subscribe { priceArea.alpha = it }
            .addTo(disposable)

        val priceRow = FlexRowView(ViewBuilder.getContext(priceArea))
        layoutNode(priceRow).setAutoLayout(true)
        priceRow.applyStyle(null)
        priceRow.styleClass = "items-center justify-end"

        val priceNumberStyle = LabelStyle.numberText.merge(null)
        val priceLabelStyle = styleRuleOf(
            LabelStyle.base,
            LabelStyle.normalColor,
            LabelStyle.defaultSize,
            priceNumberStyle
        )
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
        layoutNode(priceLabel).setAutoLayout(true)
        priceLabel.applyStyle(priceLabelStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // flex-grow with a zero basis gives the price label the row width left after the yen
        // label, so the unit stays pinned at the right edge; autoShrink lets long numbers fit.
        priceLabel.styleClass = "flex-grow flex-basis-0 text-xs"
        priceLabel.autoShrink(true)
        formattedPriceSubject.subscribe(RxTextView.text(priceLabel)).addTo(disposable)
        // The yen label subscribes to the same blink stream, so the number and its unit flash
        // together on a price update.
        priceUpdateSubject.priceBlink()
            .subscribe(priceLabel.blinkTextByUpdateModel())
            .addTo(disposable)
        ViewBuilder.addView(priceRow, priceLabel)

        val yenLabelStyle = styleRuleOf(
            LabelStyle.base,
            LabelStyle.normalColor,
            LabelStyle.defaultSize,
            null
        )
        val yenLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
        layoutNode(yenLabel).setAutoLayout(true)
        yenLabel.applyStyle(yenLabelStyle)
        yenLabel.isHorizontalScrollBarEnabled = false
        yenLabel.isVerticalScrollBarEnabled = false
        // Static text from resources; only its blink is driven by model data.
        yenLabel.setText(R.string.unit_yen)
        yenLabel.styleClass = "ml-3xs text-2xs"
        priceUpdateSubject.priceBlink()
            .subscribe(yenLabel.blinkTextByUpdateModel())
            .addTo(disposable)
        ViewBuilder.addView(priceRow, yenLabel)
        ViewBuilder.addView(priceArea, priceRow)

        // Built from the same parts as the price label style, so both numbers share one number
        // text look.
        val changeRatioNumberStyle = LabelStyle.numberText.merge(null)
        val changeRatioLabelStyle = styleRuleOf(
            LabelStyle.base,
            LabelStyle.normalColor,
            LabelStyle.defaultSize,
            changeRatioNumberStyle
        )
        val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(priceArea))
        layoutNode(changeRatioLabel).setAutoLayout(true)
        changeRatioLabel.applyStyle(changeRatioLabelStyle)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.styleClass = "text-xs"
        changeRatioLabel.autoShrink(true)
        formattedChangeRatioSubject.subscribe(RxTextView.text(changeRatioLabel)).addTo(disposable)
        changeRatioColorSubject.subscribe(RxTextView.color(changeRatioLabel)).addTo(disposable)
        ViewBuilder.addView(priceArea, changeRatioLabel)

        // The column is attached to the receiver row only after all its children are added.
        ViewBuilder.addView(this, priceArea)
    }

    /**
     * Adds the left column, which grows and shrinks to fill whatever width the price and trigger
     * areas leave.
     */
    private fun ViewManager.layoutStockArea() {
        val stockArea = LgView(ViewBuilder.getContext(this))
        layoutNode(stockArea).setAutoLayout(true)
        stockArea.applyStyle(null)
        stockArea.styleClass = "justify-center flex-grow flex-shrink"
        vm.alphaWithAlertStatus()
            .subscribe { stockArea.alpha = it }
            .addTo(disposable)

        val nameRow = FlexRowView(ViewBuilder.getContext(stockArea))
        layoutNode(nameRow).setAutoLayout(true)
        nameRow.applyStyle(null)
        nameRow.styleClass = "items-center"

        val nameLabelStyle = styleRuleOf(
            LabelStyle.base,
            LabelStyle.normalColor,
            LabelStyle.defaultSize,
            null
        )
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        layoutNode(nameLabel).setAutoLayout(true)
        nameLabel.applyStyle(nameLabelStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // flex-shrink lets a long name give up width before the info icon does.
        nameLabel.styleClass = "font-text-bold text-xs flex-shrink"
        nameLabel.autoShrink(true)
        vm.name(nameLabel.context).subscribe(nameLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(nameRow, nameLabel)

        // 上場廃止銘柄の場合のみ情報アイコンを表示する
        val infoIconArea = LgView(ViewBuilder.getContext(nameRow))
        layoutNode(infoIconArea).setAutoLayout(true)
        infoIconArea.applyStyle(null)
        // The event name string must match whatever the delegate checks for.
        infoIconArea.informationIcon {
            this@AlertListCell.notifyEvent("AlertListTapInfoIcon")
        }
        // The icon container's visibility follows isDelistingStatus, so the icon appears only for
        // delisted stocks.
        vm.isDelistingStatus()
            .subscribe(infoIconArea.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(nameRow, infoIconArea)
        ViewBuilder.addView(stockArea, nameRow)

        val codeLabelStyle = styleRuleOf(
            LabelStyle.base,
            LabelStyle.normalColor,
            LabelStyle.defaultSize,
            null
        )
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(stockArea))
        layoutNode(codeLabel).setAutoLayout(true)
        codeLabel.applyStyle(codeLabelStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.styleClass = "text-dark-gray text-2xs"
        codeLabel.autoShrink(true)
        // Shows the stock code together with its exchange; the context is passed so the text can
        // be built from resources.
        vm.codeWithExchange(codeLabel.context)
            .subscribe(RxTextView.text(codeLabel))
            .addTo(disposable)
        ViewBuilder.addView(stockArea, codeLabel)

        ViewBuilder.addView(this, stockArea)
    }

    /**
     * Delegates to the shared trigger area component and passes disposable, so its subscriptions
     * are collected with this cell's other view subscriptions.
     */
    private fun ViewManager.layoutTriggerArea() {
        layoutAlertTriggerArea(vm.layoutTriggerArea(), disposable)
    }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        // Runs for each model handed to the cell. Its subscriptions go into a fresh
        // CompositeDisposable that is returned for the binding helper, kept apart from disposable,
        // which holds the view subscriptions made once below.
        bindOnAttachedWithCellUpdate { model: AlertListCellModel ->
            val sync = CompositeDisposable()

            model.formattedPrice()
                .subscribe(formattedPriceSubject::onNext)
                .addTo(sync)

            // Needs context to resolve the color for the change direction before it reaches the
            // change ratio label.
            model.priceChangeColor(context)
                .subscribe(changeRatioColorSubject::onNext)
                .addTo(sync)

            model.formattedPriceChangeRatio(context)
                .subscribe(formattedChangeRatioSubject::onNext)
                .addTo(sync)

            // priceUpdateModel is a stream property, not a call; its values drive the blink on
            // both price labels.
            model.priceUpdateModel
                .subscribe(priceUpdateSubject::onNext)
                .addTo(sync)

            sync
        }

        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        layoutNode(container).setAutoLayout(true)
        container.applyStyle(containerStyle)

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        layoutNode(rippleLayout).setAutoLayout(true)
        rippleLayout.applyStyle(null)
        // onExclusiveClick reports a tap on the whole row as a cell tap; the info icon sends its
        // own event instead.
        rippleLayout.onExclusiveClick { this@AlertListCell.notifyCellTapped() }

        val content = LgView(ViewBuilder.getContext(rippleLayout))
        layoutNode(content).setAutoLayout(true)
        content.applyStyle(null)
        content.styleClass = "ml-md pr-md py-sm border-b-0.5 border-light"
        // The fixed 88 dp height keeps every row the same height, whatever the label lengths.
        content.mergeStyle { height = content.context.dip(88) }

        val row = FlexRowView(ViewBuilder.getContext(content))
        layoutNode(row).setAutoLayout(true)
        row.applyStyle(null)
        row.styleClass = "flex-grow"

        // Call order sets left-to-right order: stock, then price, then trigger.
        row.layoutStockArea()

        row.layoutPriceArea()

        row.layoutTriggerArea()

        // The tree is attached from the inside out; the outer container is added to uiCtx and
        // returned as the cell's content.
        ViewBuilder.addView(content, row)
        ViewBuilder.addView(rippleLayout, content)
        ViewBuilder.addView(container, rippleLayout)
        ViewBuilder.addView(uiCtx, container)
        return container
    }

    companion object
}
