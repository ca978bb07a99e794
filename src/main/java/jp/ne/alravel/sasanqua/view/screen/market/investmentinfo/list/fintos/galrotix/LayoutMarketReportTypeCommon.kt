/*
 * Builds a horizontal strip of tab buttons, one for each non-null entry in the select view model's
 * item list, and adds it to the receiving ViewManager. Clicking a tab selects its item in the view
 * model. A subscription to selectedItem then sets the tab's selected state and makes its label
 * bold. Every subscription goes into onDestroyViewDisposable, so the caller must dispose it when
 * the view is destroyed or the buttons stay referenced.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.graphics.Typeface
import android.view.ViewManager
import android.widget.Button
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.view.components.horizontalCardScrollView
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.yogaNode as layoutNodeOf
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.style.applyDefaultStyle
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView

fun ViewManager.layoutMarketReportTypeCommon(
    selectVm: EnumSelectViewModel<MarketReportViewType>, onDestroyViewDisposable: CompositeDisposable
) {
    val container = FlexRowView(ViewBuilder.getContext(this))
    // The container, each item row and each button all get this same enable and default-style step
    // before they are styled.
    layoutNodeOf(container).isEnabled = true
    container.applyDefaultStyle(null)
    container.applyStyleClass("bg-secondary")
    container.horizontalCardScrollView(
        selectVm.itemList,
        {
            mergeStyle {
                paddingHorizontal = this@horizontalCardScrollView.context.dip(16)
                // The scroll view's id is set inside the style block because that block is the
                // only place that can reach the scroll view.
                this@horizontalCardScrollView.id = R.id.fintos_report_component_top_tab
            }
        },
        onDestroyViewDisposable
    ) { indexList, _ ->
        for (item in indexList) {
            // Null entries in the list produce no tab and leave no gap.
            if (item != null) {
                val itemRow = FlexRowView(ViewBuilder.getContext(this))
                layoutNodeOf(itemRow).isEnabled = true
                itemRow.applyDefaultStyle(null)
                val text = selectVm.convertItem(itemRow.context, item)
                val tabRule = ProjectButtonStyle.selectTabStyle
                val button = Button(ViewBuilder.getContext(itemRow))
                layoutNodeOf(button).isEnabled = true
                button.applyDefaultStyle(null)
                // This clears the platform's default button padding; the mergeStyle below then
                // adds 8 dp of horizontal padding.
                button.setPadding(0, 0, 0, 0)
                button.applyStyleRule(
                    combineStyleRules(ButtonStyle.baseStyle(), ButtonStyle.plainStyle(), tabRule)
                )
                // Removing the transformation method stops the platform button's all-caps display,
                // so the label appears exactly as convertItem returns it.
                button.transformationMethod = null
                button.text = text
                button.mergeStyle {
                    cornerRadius = it.dip(8).toFloat()
                    fontSize(it.dimen(R.dimen.lg_font_size_8))
                    marginVertical = it.dip(12)
                    paddingHorizontal = it.dip(8)
                    height = it.dip(30)
                    // The value from getReportTypeHeight is used as the tab width, for example 124
                    // dp for BROWSABLE_REPORTS.
                    width = it.dip(item.getReportTypeHeight())
                    borderWidth = 0
                }
                button.setExclusiveOnClick {
                    selectVm.select(item)
                }

                // With no item selected, the empty value maps to false, so every tab starts
                // unselected and in the regular typeface.
                selectVm.selectedItem.mapOptional { it == item }.mapBooleanOrDefault(false)
                    .subscribe { selected ->
                        button.isSelected = selected
                        button.mergeStyle { typeFace = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT }
                    }.addTo(onDestroyViewDisposable)
                // The button goes into its own row, and that row is added to the scroll view's
                // content.
                ViewBuilder.addView(itemRow, button)
                ViewBuilder.addView(this, itemRow)
            }
        }
    }
    // The id is set before the container is attached to the receiving ViewManager.
    container.id = R.id.fintos_report_container_fragment_horizontal_view
    ViewBuilder.addView(this, container)
}

// Tab width in dp for each report type
private fun MarketReportViewType.getReportTypeHeight() = when (this) {
    // This when is an expression with no else, so a new MarketReportViewType constant won't
    // compile until it gets a width here.
    MarketReportViewType.ALL_REPORTS -> 72
    MarketReportViewType.BROWSABLE_REPORTS -> 124
    MarketReportViewType.INFORMATION -> 82
}
