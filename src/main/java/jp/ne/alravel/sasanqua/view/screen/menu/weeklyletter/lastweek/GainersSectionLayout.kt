/*
 * Builds the heading of the gainers section and, when the given stock list is empty, a centred
 * placeholder message beneath it. The class is itself a function of (ViewManager, list,
 * CompositeDisposable), so a holder invokes it with the parent layout and each call creates fresh
 * views appended to that parent. The title row holds two bold labels, and only the first is tinted
 * with the value-up colour attribute. The placeholder text depends on the view model's
 * showAllStocks flag: the formatted M0038 message when it is true, the common empty string
 * otherwise.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.configureText
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

internal class GainersSectionLayout(
    private val cardViewModel: WeeklyLetterFavoriteStocksVM,
    private val topGainersRootView: LgView
) : (ViewManager, List<LastWeekStockItem>, CompositeDisposable) -> Unit {

    /**
     * Nothing here checks for earlier output, so invoking twice on the same parent appends a
     * second title row and, for an empty list, a second placeholder.
     */
    override fun invoke(lgDynamicLayout: ViewManager,
                        favoriteStocks: List<LastWeekStockItem>,
                        disposable: CompositeDisposable) {
        // create titleRow
        val titleRow = FlexRowView(AnkoInternals.getContext(lgDynamicLayout))
        // Every view created below follows the same order: enable its layout through ViewStyler,
        // then apply its style rule, then set text and classes.
        ViewStyler.layoutOf(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)

        val gainersText = titleRow.context.getString(R.string.weeklyLetter_label_gainers)
        val gainersSizeRule = combineRules(LabelStyle.size7(), null)
        // The label rule stacks base, layout, colour and the size7 rule in that order; the ranking
        // label reuses the identical stack.
        val gainersRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), gainersSizeRule)
        val gainersLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.layoutOf(gainersLabel).setEnabled(true)
        gainersLabel.applyStyleRule(gainersRule)
        gainersLabel.isHorizontalScrollBarEnabled = false
        gainersLabel.isVerticalScrollBarEnabled = false
        gainersLabel.text = gainersText
        gainersLabel.addStyleClass("font-text-bold")
        // The value-up colour is merged after the shared rule and the bold class; the ranking
        // label gets no such merge and keeps the base colour.
        gainersLabel.mergeStyle { colorAttr(R.attr.lg_color_value_up) }
        AnkoInternals.addView(titleRow, gainersLabel)

        val rankingText = titleRow.context.getString(R.string.weeklyLetter_label_ranking)
        val rankingSizeRule = combineRules(LabelStyle.size7(), null)
        val rankingRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), rankingSizeRule)
        val rankingLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.layoutOf(rankingLabel).setEnabled(true)
        rankingLabel.applyStyleRule(rankingRule)
        rankingLabel.isHorizontalScrollBarEnabled = false
        rankingLabel.isVerticalScrollBarEnabled = false
        rankingLabel.text = rankingText
        rankingLabel.addStyleClass("font-text-bold")
        AnkoInternals.addView(titleRow, rankingLabel)

        // The title row is attached before any placeholder, so it is present for every list and
        // comes first in the parent.
        AnkoInternals.addView(lgDynamicLayout, titleRow)

        // create empty view
        if (favoriteStocks.isEmpty()) {
            // The flag is read once through requireValue while building, so a later change to
            // showAllStocks does not update this text.
            val emptyText = when {
                cardViewModel.showAllStocks.requireValue() ->
                    StringResources.formatMessage(topGainersRootView.context, R.string.M0038)
                else ->
                    topGainersRootView.context.getString(R.string.common_empty)
            }

            // A non-empty list skips this block entirely, so the parent then gets only the title
            // row from this call.
            val emptyContainer = LgView(AnkoInternals.getContext(lgDynamicLayout))
            ViewStyler.layoutOf(emptyContainer).setEnabled(true)
            emptyContainer.applyStyleRule(null)

            val emptySizeRule = combineRules(LabelStyle.size8(), null)
            val emptyRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), emptySizeRule)
            val emptyLabel = AppCompatTextView(AnkoInternals.getContext(emptyContainer))
            ViewStyler.layoutOf(emptyLabel).setEnabled(true)
            emptyLabel.applyStyleRule(emptyRule)
            emptyLabel.isHorizontalScrollBarEnabled = false
            emptyLabel.isVerticalScrollBarEnabled = false
            emptyLabel.text = emptyText
            // Uses size8 rather than size7, adds top and bottom margin classes and centres the
            // text horizontally before configureText(true) runs last.
            emptyLabel.addStyleClass("mt-lg mb-xl")
            emptyLabel.mergeStyle { gravity(Gravity.CENTER_HORIZONTAL) }
            emptyLabel.configureText(true)
            AnkoInternals.addView(emptyContainer, emptyLabel)

            AnkoInternals.addView(lgDynamicLayout, emptyContainer)
        }
    }
}
