/*
 * Wraps one Article as a list cell model, with the article id as its identity when the list
 * compares old and new items.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import java.io.Serializable
import jp.ne.alravel.sasanqua.models.Article

class FintosArticlesListCellModel(
    val data: Article
) : FintosArticlesCellModelBase(), Serializable {

    /**
     * Every model whose articleId is null shares the fallback identifier, so such items look like
     * the same item to the list.
     */
    override val diffIdentifier: Any
        get() = data.articleId ?: "nullIdentifier"

    /**
     * Equality is by instance only: a new model for the same article counts as changed content and
     * rebinds.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }
}
