package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView as m0_2
import org.jetbrains.anko.internals.AnkoInternals as d_2
import io.reactivex.disposables.CompositeDisposable as a_2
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

/**
 * Builds the losers heading and, only when the list is empty, a message below it. No rows for
 * individual stocks are created here.
 */
internal class LosersSectionLayout(
    private val cardViewModel: WeeklyLetterFavoriteStocksVM,
    private val topLosersRootView: LgView
) : (ViewManager, List<LastWeekStockItem>, a_2) -> Unit {

    /**
     * The title row is built on every call, so the heading stays visible even when there are no
     * stocks.
     */
    override fun invoke(lgDynamicLayout: ViewManager, 
                        favoriteStocks: List<LastWeekStockItem>,
                        disposable: a_2) {
        // create titleRow
        val titleRow = FlexRowView(d_2.a.c(lgDynamicLayout))
        ViewStyler.layoutOf(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)

        val losersText = titleRow.context.getString(R.string.weeklyLetter_label_losers)
        val losersSizeRule = combineRules(LabelStyle.size7(), null)
        val losersRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), losersSizeRule)
        val losersLabel = m0_2(d_2.a.c(titleRow))
        ViewStyler.layoutOf(losersLabel).setEnabled(true)
        losersLabel.applyStyleRule(losersRule)
        losersLabel.isHorizontalScrollBarEnabled = false
        losersLabel.isVerticalScrollBarEnabled = false
        losersLabel.text = losersText
        losersLabel.addStyleClass("font-text-bold")
        // Only the losers word gets the down color. The ranking label next to it keeps the base
        // color.
        losersLabel.mergeStyle { colorAttr(R.attr.lg_color_value_down) }
        d_2.a.b(titleRow, losersLabel)

        // This label is added after the losers label, so it follows it in the title row.
        val rankingText = titleRow.context.getString(R.string.weeklyLetter_label_ranking)
        val rankingSizeRule = combineRules(LabelStyle.size7(), null)
        val rankingRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), rankingSizeRule)
        val rankingLabel = m0_2(d_2.a.c(titleRow))
        ViewStyler.layoutOf(rankingLabel).setEnabled(true)
        rankingLabel.applyStyleRule(rankingRule)
        rankingLabel.isHorizontalScrollBarEnabled = false
        rankingLabel.isVerticalScrollBarEnabled = false
        rankingLabel.text = rankingText
        rankingLabel.addStyleClass("font-text-bold")
        d_2.a.b(titleRow, rankingLabel)

        // The title row is added before any empty view, which keeps the message under the heading.
        d_2.a.b(lgDynamicLayout, titleRow)

        // create empty view
        if (favoriteStocks.isEmpty()) {
            // When showAllStocks is true the message is M0039; otherwise it is the shared
            // common_empty text.
            val emptyText = when {
                cardViewModel.showAllStocks.requireValue() ->
                    StringResources.formatMessage(topLosersRootView.context, R.string.M0039)
                else ->
                    topLosersRootView.context.getString(R.string.common_empty)
            }

            val emptyContainer = LgView(d_2.a.c(lgDynamicLayout))
            ViewStyler.layoutOf(emptyContainer).setEnabled(true)
            emptyContainer.applyStyleRule(null)

            val emptySizeRule = combineRules(LabelStyle.size8(), null)
            val emptyRule = combineRules(LabelStyle.base(), LabelStyle.baseLayout(), LabelStyle.baseColor(), emptySizeRule)
            val emptyLabel = m0_2(d_2.a.c(emptyContainer))
            ViewStyler.layoutOf(emptyLabel).setEnabled(true)
            emptyLabel.applyStyleRule(emptyRule)
            emptyLabel.isHorizontalScrollBarEnabled = false
            emptyLabel.isVerticalScrollBarEnabled = false
            emptyLabel.text = emptyText
            emptyLabel.addStyleClass("mt-lg mb-xl")
            // The message is centered horizontally. Its spacing above and below comes from the
            // mt-lg mb-xl classes.
            emptyLabel.mergeStyle { gravity(Gravity.CENTER_HORIZONTAL) }
            emptyLabel.configureText(true)
            d_2.a.b(emptyContainer, emptyLabel)

            d_2.a.b(lgDynamicLayout, emptyContainer)
        }
    }
}
