/*
 * Supplies the list adapter for the article list screen, pairing each cell model with a cell view
 * by number. The section controller created here maps each model to a view type, and createCell
 * turns types 0 to 3 back into the matching cell classes, so both number sets must change
 * together. createCellForType intercepts view type 9998 to give an empty-view cell with the
 * secondary background, and passes every other type to the base adapter.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesListCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosHelpCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosMoreArticlesCell
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

internal class FintosArticlesAdapter(
        vm: BindingListViewModel<FintosArticlesCellModelBase>,
        context: Context
) : BindingListAdapter<FintosArticlesCellModelBase, BindingListViewModel<FintosArticlesCellModelBase>>(vm, context) {

    /**
     * The model argument is not used: each call returns a new resolver bound to the same view
     * model and context.
     */
    override fun createController(model: DiffableModel): SectionController =
            FintosArticlesViewTypeResolver(viewModel, context)

    // view types are the ones returned by FintosArticlesViewTypeResolver
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        // A model the resolver does not recognise gets view type -1, which falls to the else
        // branch here and throws instead of showing a blank row.
        return when (viewType) {
            0 -> FintosArticlesListCell(context)
            1 -> FintosMoreArticlesCell(context)
            2 -> FintosImportantArticlesListCell(context)
            3 -> FintosHelpCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // empty list view type
            9998 -> EmptyViewCell(context).also {
                // Only the background colour is merged into the empty cell's style, taken from a
                // theme attribute so it follows the current theme.
                it.mergeStyle {
                    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
                }
            }
            else -> super.createCellForType(viewType, context)
        }
    }
}
