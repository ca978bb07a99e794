/*
 * Holds one sectioned list model of article cell models, which the new-articles UI uses as its
 * adapter's data source.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles

import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase

import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * 記事一覧が保持するリストデータ
 */
class ArticleAdapterHolder {
    val adapter = SectionedBindingListViewModel<FintosArticlesCellModelBase>()
}
