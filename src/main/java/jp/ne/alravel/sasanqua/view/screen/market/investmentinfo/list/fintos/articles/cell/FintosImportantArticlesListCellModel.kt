package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import java.io.Serializable
import jp.ne.alravel.sasanqua.models.Article

class FintosImportantArticlesListCellModel(
    val data: Article
) : FintosArticlesCellModelBase(), Serializable {

    /**
     * Identity comparison: two distinct instances always count as different contents, even for the
     * same article.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }

    /**
     * The "important" prefix keeps this identifier distinct from the bare articleId.
     */
    override val diffIdentifier: Any
        get() = ("important" + data.articleId) ?: "nullIdentifier"
}
