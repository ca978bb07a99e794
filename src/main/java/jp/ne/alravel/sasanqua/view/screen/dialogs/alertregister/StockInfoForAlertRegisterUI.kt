/*
 * Builds the stock summary header shown in the alert registration dialog as one horizontal flex
 * row with three cells: the stock name with its code and exchange on the left, the last price in
 * the middle, and the time, change and change ratio on the right. createView makes the row and
 * calls the three layout helpers in that order, so the cells are added left to right. Each label
 * subscribes to a stream or binding from vm, and every resulting subscription goes into one
 * CompositeDisposable, which DisposableOwner exposes as disposable so the owner can stop all
 * updates at once.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.bindChange
import jp.ne.alravel.sasanqua.extensions.rx.bindPriceChangeRatioWithDefaults
import jp.ne.alravel.sasanqua.extensions.rx.bindVariableFractionLastPrice
import jp.ne.alravel.sasanqua.extensions.rx.priceLastTime
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.StockInfoViewModel
import kc.LgView
import kc.yogaNode as layoutNode
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setPaddingBottom
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

/**
 * Builds the view tree only when createView is called. The vm streams are wired up then, so live
 * updates reach the labels only after that call.
 */
class StockInfoForAlertRegisterUI(
        val vm: StockInfoViewModel = StockInfoViewModel(),
        private val urlOpenable: ExternalUrlOpener? = null
) : AnkoComponent<BaseRelativeView>, DisposableOwner {
    /**
     * Holds the subscription of every label created by the layout helpers. It is filled during
     * createView and emptied only when the owner disposes it.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Builds the outer row and fills it through the three layout helpers. The row is attached to
     * ui only after all its children exist, and the same row is then returned.
     */
    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        val row = FlexRowView(AnkoInternals.getContext(ui))
        row.layoutNode().setEnabled(true)
        row.applyStyle(null)
        // Only the horizontal padding is converted with dip here. Top and bottom padding are set
        // below through separate extension calls.
        row.mergeStyle {
            paddingRight = it.dip(16)
            paddingLeft = it.dip(16)
        }

        row.setFlexGrow2()
        row.setPaddingTop(30)
        row.setPaddingBottom(16)

        // ↓左側群
        layoutLeftCell(row)
        // ↓中央群
        layoutPriceView(row)
        // ↓右側群
        layoutRightCell(row)

        AnkoInternals.addView(ui, row)
        return row
    }

    /**
     * Fills the left cell with two stacked parts. The upper part is a row holding the stock name,
     * and the lower part holds the code and the exchange.
     */
    private fun layoutLeftCell(manager: ViewManager) {
        val cell = LgView(AnkoInternals.getContext(manager))
        cell.layoutNode().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            // With a flex basis of 0, the cells share the row width purely by flexGrow. Here the
            // weights are 1, 2 and 1, so 400px of free width splits into 100, 200 and 100.
            flexBasis = 0f
            flexGrow = 1.0f
            flexShrink = 1.0f
        }

        // ↓上段
        val upperRow = LgView(AnkoInternals.getContext(cell))
        upperRow.layoutNode().setEnabled(true)
        upperRow.applyStyle(null)
        // ROW direction with centred items keeps the name vertically centred within the upper row.
        upperRow.mergeStyle {
            alignItems = YogaAlign.CENTER
            flexDirection = YogaFlexDirection.ROW
        }

        // 個別銘柄名
        val nameStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combine(LabelStyle.size6, LabelStyle.fontBold)
        )
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(upperRow))
        nameLabel.layoutNode().setEnabled(true)
        nameLabel.applyStyle(nameStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false

        // This block sets no style fields. It only turns on auto-resizing, so long names can
        // shrink to fit the narrow left cell.
        nameLabel.mergeStyle {
            nameLabel.applyAutoResize(true)
        }

        // The name text needs the label's context to produce its default value. It goes through
        // textWithLayout, unlike the time label, which uses a plain RxTextView text setter.
        vm.stockNameWithDefault(nameLabel.context)
                .subscribe(nameLabel.textWithLayout())
                .addTo(disposable)
        nameLabel.setMarginRight(2)
        AnkoInternals.addView(upperRow, nameLabel)
        // upperRow is added before layoutSymbolAreaLower runs, so the name sits above the code and
        // the exchange.
        AnkoInternals.addView(cell, upperRow)

        // ↓下段
        layoutSymbolAreaLower(cell)

        AnkoInternals.addView(manager, cell)
    }

    /**
     * Builds the middle cell. Its flexGrow of 2 gives it twice the width of each side cell.
     */
    private fun layoutPriceView(manager: ViewManager) {
        val cell = LgView(AnkoInternals.getContext(manager))
        cell.layoutNode().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            flexBasis = 0f
            flexGrow = 2.0f
        }

        val priceStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combine(LabelStyle.size2, LabelStyle.numberText.merge(LabelStyle.fontNormal))
        )
        val priceLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        priceLabel.layoutNode().setEnabled(true)
        priceLabel.applyStyle(priceStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false

        // The price binding is created inside this style block. Its Disposable is still added to
        // disposable like the others, so it stops when the owner disposes.
        priceLabel.mergeStyle {
            flexGrow = 1f
            justifyContent = YogaJustify.SPACE_BETWEEN
            alignItems = YogaAlign.FLEX_END
            flexDirection = YogaFlexDirection.ROW

            gravity = Gravity.END or Gravity.CENTER
            colorAttr = R.attr.lg_color_text
            priceLabel.applyAutoResize(true)
            vm.stockPrice.bindVariableFractionLastPrice(priceLabel).addTo(disposable)
        }
        AnkoInternals.addView(cell, priceLabel)

        AnkoInternals.addView(manager, cell)
    }

    /**
     * Builds the right cell with three labels in order: time, change and ratio. SPACE_BETWEEN
     * pushes the first label to the start of the cell's main axis, the last to the end, and
     * centres the middle one between them.
     */
    private fun layoutRightCell(manager: ViewManager) {
        val cell = LgView(AnkoInternals.getContext(manager))
        cell.layoutNode().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            flexBasis = 0f
            flexGrow = 1.0f
            justifyContent = YogaJustify.SPACE_BETWEEN
            marginBottom = 5
        }

        val timeStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, LabelStyle.fontNormal)
        )
        val timeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        timeLabel.layoutNode().setEnabled(true)
        timeLabel.applyStyle(timeStyle)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.setFlexGrow2()

        timeLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }

        // The time text is built from the price stream using the label's context. It is set with
        // RxTextView.text rather than textWithLayout.
        vm.stockPrice.priceLastTime(timeLabel.context)
                .subscribe(RxTextView.text(timeLabel))
                .addTo(disposable)

        // End gravity is applied in its own style merge after the subscription, separate from the
        // colour merge above.
        timeLabel.mergeStyle {
            gravity = Gravity.END
        }
        AnkoInternals.addView(cell, timeLabel)

        val changeStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.numberText.merge(LabelStyle.fontNormal))
        )
        val changeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        changeLabel.layoutNode().setEnabled(true)
        changeLabel.applyStyle(changeStyle)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.setFlexGrow2()
        changeLabel.applyAutoResize(true)
        // bindChange writes the price change into the label itself and returns a Disposable, which
        // is kept with the others.
        vm.stockPrice.bindChange(changeLabel).addTo(disposable)
        AnkoInternals.addView(cell, changeLabel)

        val ratioStyle = combine(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.numberText.merge(LabelStyle.fontNormal))
        )
        val ratioLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        ratioLabel.layoutNode().setEnabled(true)
        ratioLabel.applyStyle(ratioStyle)
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.setFlexGrow2()
        ratioLabel.applyAutoResize(true)
        // Same pattern as the change label, here for the change ratio. The helper name indicates
        // it supplies default values.
        vm.stockPrice.bindPriceChangeRatioWithDefaults(ratioLabel).addTo(disposable)
        AnkoInternals.addView(cell, ratioLabel)

        AnkoInternals.addView(manager, cell)
    }

    /**
     * Builds the fixed-height lower part of the left cell. It holds the code label and then the
     * exchange label, in that order.
     */
    private fun layoutSymbolAreaLower(manager: ViewManager) {
        val cell = LgView(AnkoInternals.getContext(manager))
        cell.layoutNode().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            height = it.dip(40)
        }

        val codeStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        codeLabel.layoutNode().setEnabled(true)
        codeLabel.applyStyle(codeStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        // The class string applies a small dark-gray text style and lets the label shrink, on top
        // of the base style applied just above.
        codeLabel.applyClasses("text-2xs text-dark-gray flex-shrink")
        vm.code.subscribe(codeLabel.textWithLayout()).addTo(disposable)

        codeLabel.applyAutoResize(true)
        AnkoInternals.addView(cell, codeLabel)

        val exchangeStyle = combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        exchangeLabel.layoutNode().setEnabled(true)
        exchangeLabel.applyStyle(exchangeStyle)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.applyClasses("text-2xs text-dark-gray flex-shrink")
        // The exchange type comes from its own vm stream, separate from the code stream.
        vm.exchangeType.subscribe(exchangeLabel.textWithLayout()).addTo(disposable)

        exchangeLabel.applyAutoResize(true)
        AnkoInternals.addView(cell, exchangeLabel)

        AnkoInternals.addView(manager, cell)
    }

    /**
     * Returns the same instance on every read. Disposing it through DisposableOwner therefore ends
     * every subscription made in the layout helpers.
     */
    override val disposable: CompositeDisposable get() = compositeDisposable
}
