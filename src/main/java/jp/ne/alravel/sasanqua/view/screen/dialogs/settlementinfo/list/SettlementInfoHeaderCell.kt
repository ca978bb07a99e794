package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode

import jp.ne.alravel.sasanqua.R

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.classes
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * Row cell for HeaderItem (view type 0). It shows a title from the bound item, then a fixed row of
 * three column headings.
 */
class SettlementInfoHeaderCell(
        context: Context
) : BindingListCell<HeaderItem>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null
    /**
     * Follows the bound HeaderItem, so the title changes whenever the cell is rebound to another
     * item.
     */
    private val cellModel = vm.asRxOptionalMapped { it }
    override fun createContentView(uiCtx: UiContext<View>): View {
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        layoutNode(container).setEnabled(true)
        container.style(containerRule)

        // Section title
        val titleBox = LgView(ViewBuilder.getContext(container))
        layoutNode(titleBox).setEnabled(true)
        titleBox.style(null)
        titleBox.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
        }
        val titleBaseRule = combine(LabelStyle.headerLabel, null)
        val titleRule = combine(LabelStyle.size5, LabelStyle.size8, LabelStyle.defaultText, titleBaseRule)
        val titleView = AppCompatTextView(ViewBuilder.getContext(titleBox))
        layoutNode(titleView).setEnabled(true)
        titleView.style(titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.classes("ml-md mb-sm mt-xl font-text-bold")
        // The subscription is added to the cell's disposable, so it ends with the cell and does
        // not keep updating a reused view.
        cellModel.headerTitle()
                .subscribe(titleView.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(titleBox, titleView)
        ViewBuilder.addView(container, titleBox)

        // Column headings
        val lgRow = FlexRowView(ViewBuilder.getContext(container))
        layoutNode(lgRow).setEnabled(true)
        lgRow.style(null)
        lgRow.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_section_header)
            // The column row is a fixed 36dp tall. The resolver's 100dp cell height has to fit
            // both this row and the title box above it.
            height(dip(lgRow.context, 36))
        }
        lgRow.classes("items-center")

        val stockLabel = lgRow.context.getString(R.string.settlement_stock)
        // The headings take the small size, so each fits its third of the 36dp row on one line;
        // the title above keeps the larger header size.
        val stockBaseRule = combine(LabelStyle.size8, null)
        val stockRule = combine(LabelStyle.size5, LabelStyle.size8, LabelStyle.defaultText, stockBaseRule)
        val stockView = AppCompatTextView(ViewBuilder.getContext(lgRow))
        layoutNode(stockView).setEnabled(true)
        stockView.style(stockRule)
        stockView.isHorizontalScrollBarEnabled = false
        stockView.isVerticalScrollBarEnabled = false
        stockView.text = stockLabel
        // flex-grow with flex-basis-0 makes the three columns split the row width equally,
        // whatever the length of each heading.
        stockView.classes("ml-md flex-grow flex-basis-0")
        ViewBuilder.addView(lgRow, stockView)

        val periodLabel = lgRow.context.getString(R.string.settlement_period)
        val periodBaseRule = combine(LabelStyle.size8, null)
        val periodRule = combine(LabelStyle.size5, LabelStyle.size8, LabelStyle.defaultText, periodBaseRule)
        val periodView = AppCompatTextView(ViewBuilder.getContext(lgRow))
        layoutNode(periodView).setEnabled(true)
        periodView.style(periodRule)
        periodView.isHorizontalScrollBarEnabled = false
        periodView.isVerticalScrollBarEnabled = false
        periodView.text = periodLabel
        periodView.classes("ml-md flex-grow flex-basis-0")
        ViewBuilder.addView(lgRow, periodView)

        // The announcement heading sits inside its own box. The margin and flex sizing apply to
        // the box, and the text's gravity acts within that column.
        val announcementBox = LgView(ViewBuilder.getContext(lgRow))
        layoutNode(announcementBox).setEnabled(true)
        announcementBox.style(null)
        announcementBox.classes("mr-md flex-grow flex-basis-0")
        val announcementLabel = announcementBox.context.getString(R.string.settlement_announcement_time)
        val announcementBaseRule = combine(LabelStyle.size8, null)
        val announcementRule = combine(LabelStyle.size5, LabelStyle.size8, LabelStyle.defaultText, announcementBaseRule)
        val announcementView = AppCompatTextView(ViewBuilder.getContext(announcementBox))
        layoutNode(announcementView).setEnabled(true)
        announcementView.style(announcementRule)
        announcementView.isHorizontalScrollBarEnabled = false
        announcementView.isVerticalScrollBarEnabled = false
        announcementView.text = announcementLabel
        announcementView.mergeStyle {
            gravity(5)
        }
        ViewBuilder.addView(announcementBox, announcementView)
        ViewBuilder.addView(lgRow, announcementBox)
        ViewBuilder.addView(container, lgRow)

        // The container is attached to uiCtx and also returned as the cell's content view.
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
