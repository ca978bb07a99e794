/*
 * Builds the fixed parts of the losers ranking card inside a ViewManager. It first adds a
 * FlexRowView title row holding a bold losers label colored by DownColorStyle and a bold ranking
 * label. If the item list is empty, it then adds a container with a placeholder centered by
 * CenterGravityStyle. While cardViewModel.loading holds true, the placeholder is the formatted
 * M0037 message; otherwise it is common_empty. The root view only supplies the context used to
 * read those two strings.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.style.addClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

/**
 * Each view is created with the context of the container it will join, taken through
 * AnkoInternals.getContext.
 */
class LosersDynamicLayout(
    private val cardViewModel: LastWeekRankingViewModel,
    private val topLosersRootView: LgView,
) : (ViewManager, List<LastWeekStockItem>, CompositeDisposable) -> Unit {

    override fun invoke(lgDynamicLayout: ViewManager, items: List<LastWeekStockItem>, disposables: CompositeDisposable) {
        // タイトル領域
        val titleRow = FlexRowView(AnkoInternals.getContext(lgDynamicLayout))
        // Every view built in this method has its ViewStyler enabled before any rule, class or
        // merged style is applied to it.
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.applyRule(null)

        val losersLabel = titleRow.context.getString(R.string.weeklyLetter_label_losers)
        val losersRule = combineRules(LabelStyle.SIZE7, null)
        // The stack is base layout, LABEL3_REGULAR and base text, with SIZE7 last; the ranking
        // label reuses the same stack.
        val losersTextRule = combineRules(LabelStyle.BASE_LAYOUT, LabelStyle.LABEL3_REGULAR, LabelStyle.BASE_TEXT, losersRule)
        val losersText = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.of(losersText).setEnabled(true)
        losersText.applyRule(losersTextRule)
        losersText.isHorizontalScrollBarEnabled = false
        losersText.isVerticalScrollBarEnabled = false
        losersText.text = losersLabel
        losersText.addClasses("font-text-bold")
        // Only the losers label takes the down color; the ranking label beside it keeps the
        // default color.
        losersText.mergeStyle(DownColorStyle)
        // Views are appended in order, so the losers label comes before the ranking label in the
        // row.
        AnkoInternals.addView(titleRow, losersText)

        val rankingLabel = titleRow.context.getString(R.string.weeklyLetter_label_ranking)
        val rankingRule = combineRules(LabelStyle.SIZE7, null)
        val rankingTextRule = combineRules(LabelStyle.BASE_LAYOUT, LabelStyle.LABEL3_REGULAR, LabelStyle.BASE_TEXT, rankingRule)
        val rankingText = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.of(rankingText).setEnabled(true)
        rankingText.applyRule(rankingTextRule)
        rankingText.isHorizontalScrollBarEnabled = false
        rankingText.isVerticalScrollBarEnabled = false
        rankingText.text = rankingLabel
        rankingText.addClasses("font-text-bold")
        AnkoInternals.addView(titleRow, rankingText)

        // The row joins the container after both labels are inside it, and it is added whether or
        // not items is empty.
        AnkoInternals.addView(lgDynamicLayout, titleRow)

        if (items.isEmpty()) {
            // An empty list while loading is true shows the formatted M0037 text; once loading is
            // false, it shows common_empty.
            val emptyText = if (cardViewModel.loading.requireValue()) {
                StringResources.formatMessage(topLosersRootView.context, R.string.M0037)
            } else {
                topLosersRootView.context.getString(R.string.common_empty)
            }
            val emptyContainer = LgView(AnkoInternals.getContext(lgDynamicLayout))
            ViewStyler.of(emptyContainer).setEnabled(true)
            emptyContainer.applyRule(null)

            val emptyRule = combineRules(LabelStyle.SIZE8, null)
            val emptyTextRule = combineRules(LabelStyle.BASE_LAYOUT, LabelStyle.LABEL3_REGULAR, LabelStyle.BASE_TEXT, emptyRule)
            val emptyLabel = AppCompatTextView(AnkoInternals.getContext(emptyContainer))
            ViewStyler.of(emptyLabel).setEnabled(true)
            emptyLabel.applyRule(emptyTextRule)
            emptyLabel.isHorizontalScrollBarEnabled = false
            emptyLabel.isVerticalScrollBarEnabled = false
            emptyLabel.text = emptyText
            emptyLabel.addClasses("mt-lg mb-xl")
            // The placeholder uses the SIZE8 rule and horizontal centering, unlike the title
            // labels.
            emptyLabel.mergeStyle(CenterGravityStyle)
            AnkoInternals.addView(emptyContainer, emptyLabel)

            AnkoInternals.addView(lgDynamicLayout, emptyContainer)
        }
    }

}
