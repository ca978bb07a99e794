/*
 * Shared base whose content check always reports false, so no two models compare equal.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import simplex.laguna.ui.views.list.DiffableModel

abstract class FintosArticlesCellModelBase : DiffableModel {
    override fun isEqualsToObject(o1: Any) = false
}
