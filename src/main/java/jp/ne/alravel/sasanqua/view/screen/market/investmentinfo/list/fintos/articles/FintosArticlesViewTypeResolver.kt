/*
 * Tells the list which cell type and fixed row height belong to each article cell model, matching
 * by the model's concrete class. The view type numbers here are the ones
 * FintosArticlesAdapter.createCell expects, so adding a model class means updating both files.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosNewMoreArticlesCellModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

open class FintosArticlesViewTypeResolver(
        vm: BindingListViewModel<FintosArticlesCellModelBase>,
        context: Context)
    : BindingListSectionController(vm, context) {
    /**
     * Unmatched models get -1, which the adapter rejects with an exception.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int {
        return when (model) {
            is FintosArticlesListCellModel -> 0
            is FintosNewMoreArticlesCellModel -> 1
            is FintosImportantArticlesListCellModel -> 2
            is FintosHelpCellModel -> 3
            else -> -1
        }
    }

    /**
     * Heights are given in dp and converted to pixels with Anko's dip, which multiplies by the
     * display density and truncates to Int; for example, 102 dp at density 2.0 becomes 204 px.
     */
    @Suppress("MagicNumber")
    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is FintosArticlesListCellModel -> context.dpToPx(102)
            is FintosNewMoreArticlesCellModel -> context.dpToPx(48)
            is FintosImportantArticlesListCellModel -> context.dpToPx(252)
            is FintosHelpCellModel -> context.dpToPx(60)
            else -> -1
        }
    }
}
