/*
 * Builds one row of the settlement info list and binds its labels to the bound item.
 * createContentView assembles the view tree bottom-up: a base-styled frame holds a 64 dp ripple
 * row. The row holds a column with the name above the code, then the period label and the
 * announcement time label. Each label subscribes to one string stream from the cell model
 * extensions, and each subscription is added to the cell's disposable. A click on the row reports
 * selection through notifySelected, and the frame is both added to the given UI context and
 * returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.ContentItem as SettlementResultItem
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class SettlementInfoContentCell(context: Context) :
    BindingListCell<SettlementResultItem>(context), DelegateOwner {

    /**
     * This is required by DelegateOwner and starts null until it is assigned from outside.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * This maps vm with identity into the optional stream that all four label bindings read. Each
     * extension call below makes its own subscription.
     */
    private val cellModel: Observable<RxOptional<SettlementResultItem>> = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule = ViewStyle.base
        val frameLayout = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
        ViewStyler.of(frameLayout).setEnabled(true)
        frameLayout.applyStyle(rule)

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.contextOf(frameLayout))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyStyle(null)
        // The row height is fixed: 64 dp is converted to pixels with the row's own context, so on
        // a density of 2 it becomes 128 px.
        rippleLayout.setHeight2(DimensionUtils.dip(rippleLayout.context, 64))
        rippleLayout.applyClassNames("flex-row items-center ml-md pr-md border-b-0.5 border-light")

        val nameColumn = ColumnView(ViewBuilder.contextOf(rippleLayout))
        ViewStyler.of(nameColumn).setEnabled(true)
        nameColumn.applyStyle(null)
        nameColumn.applyClassNames("flex-grow flex-basis-0")

        val nameRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.spacing, null)
        val nameLabel = AppCompatTextView(ViewBuilder.contextOf(nameColumn))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.applyStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClassNames("text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        // The label's text comes only from this subscription; nothing in the cell sets it
        // directly.
        cellModel.name()
            .subscribe(nameLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(nameColumn, nameLabel)

        val codeRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.spacing, null)
        val codeLabel = AppCompatTextView(ViewBuilder.contextOf(nameColumn))
        ViewStyler.of(codeLabel).setEnabled(true)
        codeLabel.applyStyle(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.applyClassNames("text-2xs text-dark-gray")
        // A negative top margin pulls the code line up under the name, so -4 dp becomes -12 px on
        // a density of 3.
        codeLabel.mergeStyle {
            setMarginTop(DimensionUtils.dip(codeLabel.context, -4))
        }
        codeLabel.applyAutoResize(true)
        cellModel.code()
            .subscribe(codeLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(nameColumn, codeLabel)
        // The column is attached to the row only after both labels are in it, so the name stays
        // above the code.
        ViewBuilder.addView(rippleLayout, nameColumn)

        val periodRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.spacing, null)
        val periodLabel = AppCompatTextView(ViewBuilder.contextOf(rippleLayout))
        ViewStyler.of(periodLabel).setEnabled(true)
        periodLabel.applyStyle(periodRule)
        periodLabel.isHorizontalScrollBarEnabled = false
        periodLabel.isVerticalScrollBarEnabled = false
        // The period and time labels carry the same flex-grow and flex-basis-0 classes as the name
        // column, so the three share the row width under those class rules.
        periodLabel.applyClassNames("flex-grow flex-basis-0 text-2xs ml-md")
        periodLabel.applyAutoResize(true)
        cellModel.settlementPeriod(periodLabel.context)
            .subscribe(periodLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(rippleLayout, periodLabel)

        val announcementTimeRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.spacing, null)
        val announcementTimeLabel = AppCompatTextView(ViewBuilder.contextOf(rippleLayout))
        ViewStyler.of(announcementTimeLabel).setEnabled(true)
        announcementTimeLabel.applyStyle(announcementTimeRule)
        announcementTimeLabel.isHorizontalScrollBarEnabled = false
        announcementTimeLabel.isVerticalScrollBarEnabled = false
        announcementTimeLabel.applyClassNames("flex-grow flex-basis-0 text-2xs")
        announcementTimeLabel.mergeStyle {
            setGravity(5)
        }
        announcementTimeLabel.applyAutoResize(true)
        // The label's context supplies both the time pattern and the default string that the
        // extension reads as resources.
        cellModel.settlementAnnouncementTime(announcementTimeLabel.context)
            .subscribe(announcementTimeLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(rippleLayout, announcementTimeLabel)

        // The qualified this refers to the cell itself, not to any receiver of the lambda, so
        // notifySelected reports this cell.
        rippleLayout.setExclusiveOnClick {
            this@SettlementInfoContentCell.notifySelected()
        }
        ViewBuilder.addView(frameLayout, rippleLayout)
        // The frame is attached to the UI context only after its whole subtree is built, and the
        // same frame is returned as the content view.
        ViewBuilder.addView(uiCtx, frameLayout)
        return frameLayout
    }
}
