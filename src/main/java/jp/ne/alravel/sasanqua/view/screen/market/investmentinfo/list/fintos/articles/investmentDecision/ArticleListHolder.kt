/*
 * Holds the sectioned list model that the view model publishes article cells into and that the
 * list adapter reads from.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision

import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ArticleListHolder {
    val articles = SectionedBindingListViewModel<FintosArticlesCellModelBase>()
}
