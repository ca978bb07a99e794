/*
 * Builds the settlement row of the home list: a fixed header label, a Japanese flag, a count bound
 * to the cell model, a fixed stock-count label and a trailing filler label, all in one flex row
 * inside a styled frame. Only the count label subscribes to cellModel, which is derived from the
 * cell's vm. The flag and both fixed labels are set once while the view is built, so a new model
 * changes only the count. That subscription is added to the cell's disposable, so it ends with the
 * cell.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class HomeSettlementCell(context: Context): BindingListCell<HomeSettlementCellModel>(context), DelegateOwner
{
    override var delegate: CellEventDelegate? = null

    // Each model pushed into vm is re-emitted wrapped in an optional, the shape that dataCountText
    // is called on.
    private val cellModel: Observable<RxOptional<HomeSettlementCellModel>> = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<View>): View
    {
        val containerRule = ViewStyle.fragmentContainer()
        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(containerRule)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        // This row carries no flex-grow class; inside the row, the filler label at the end is the
        // child that grows.
        row.applyStyleClasses("px-md items-center")

        val headerRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val headerLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(headerLabel).setEnabled(true)
        headerLabel.applyStyle(headerRule)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        // The header text comes from a fixed resource and is not bound to the model.
        headerLabel.setText(R.string.home_market_settlement)
        headerLabel.applyStyleClasses("text-2xs")
        ViewBuilder.addView(row, headerLabel)

        // Fixed-size box holding the Japanese flag
        val flagBox = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(flagBox).setEnabled(true)
        flagBox.applyStyle(null)
        flagBox.applyStyleClasses("ml-xs")
        // The flag is wrapped in an LgView box sized with setWidth2 and setHeight2, so the box,
        // not the image, fixes its 14dp square; at density 3.0 that is 42px per side.
        flagBox.setWidth2(DimensionUtils.dip(flagBox.context, 14))
        flagBox.setHeight2(DimensionUtils.dip(flagBox.context, 14))

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val flagImage = ImageViewWrapper(ViewBuilder.getContext(flagBox), imageViewModel, scaleType)
        ViewStyler.of(flagImage).setEnabled(true)
        flagImage.applyStyle(null)
        // The drawable is pushed once into the image's own view model, so this flag does not
        // change with the cell model.
        flagImage.vm.imageResource.onNextOptional(R.drawable.ic_flag_country_jpn)
        ViewBuilder.addView(flagBox, flagImage)
        ViewBuilder.addView(row, flagBox)

        // Only the count label gets a fourth rule, labelModifier extended with null, merged after
        // the three shared label rules; every other label here passes null in that slot.
        val numberRule = LabelStyle.labelModifier().extend(null)
        val regularTextRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), numberRule)
        val countLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(countLabel).setEnabled(true)
        countLabel.applyStyle(regularTextRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        // ml-md puts space between the flag box and the count, and font-number-bold sets the count
        // apart from the plain labels around it.
        countLabel.applyStyleClasses("ml-md text-2xs font-number-bold")
        // dataCountText is the only value in this row that depends on the model, and its text is
        // bound through textWithLayout.
        cellModel.dataCountText()
                .subscribe(countLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(row, countLabel)

        val stockCountRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val stockCountLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(stockCountLabel).setEnabled(true)
        stockCountLabel.applyStyle(stockCountRule)
        stockCountLabel.isHorizontalScrollBarEnabled = false
        stockCountLabel.isVerticalScrollBarEnabled = false
        // A fixed suffix from resources; ml-3xs keeps it close to the count before it.
        stockCountLabel.setText(R.string.home_market_stock_count)
        stockCountLabel.applyStyleClasses("ml-3xs text-2xs font-text-bold")
        ViewBuilder.addView(row, stockCountLabel)

        val fillerRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val fillerLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(fillerLabel).setEnabled(true)
        fillerLabel.applyStyle(fillerRule)
        fillerLabel.isHorizontalScrollBarEnabled = false
        fillerLabel.isVerticalScrollBarEnabled = false
        // No text is set on this label; flex-grow with flex-basis-0 makes it take whatever width
        // is left at the end of the row, with bottom gravity and auto-resize turned on.
        fillerLabel.applyStyleClasses("text-2xs flex-grow flex-basis-0")
        fillerLabel.mergeStyle {
            gravity = Gravity.BOTTOM
        }
        fillerLabel.applyAutoResize(true)
        ViewBuilder.addView(row, fillerLabel)

        // Views are nested from the inside out: children into row, row into container, then
        // container into uiCtx; the returned container is the cell's content view.
        ViewBuilder.addView(container, row)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
