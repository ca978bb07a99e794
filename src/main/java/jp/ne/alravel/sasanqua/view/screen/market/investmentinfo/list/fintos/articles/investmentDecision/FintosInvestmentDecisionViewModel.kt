/*
 * Keeps the paged article list for the investment-decision screen and publishes it as cell models.
 * onPageLoaded appends each non-empty page and records the total and the last loaded page. When
 * the first page loads, it also picks an important article to pin at the top. publishList builds
 * the visible list from the pin, the articles and, while pages remain, a loading footer. saveState
 * and restoreState carry this state across a Bundle.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosNewMoreArticlesCellModel
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.booleanSubjectOf
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.requireValue

class FintosInvestmentDecisionViewModel {
    /**
     * Holder to listen to viewModel changes in the UI
     */
    @RxState
    val articleHolder = ArticleListHolder()

    // footer cell appended while further pages remain
    private val loadingFooter = FintosNewMoreArticlesCellModel()
    /**
     * Pinned cell shown above the articles. It is replaced only when the first page arrives with
     * data, and reset leaves it in place.
     */
    private var importantArticle: FintosImportantArticlesListCellModel? = null
    val listUpdatedSubject = createBooleanSubject()

    // variables which keeps info about pages and content
    private val isListUpdated = booleanSubjectOf(false)
    var isListUpdatedFlag: Boolean
        get() = isListUpdated.requireValue()
        set(value) = isListUpdated.onNext(value)
    val firstPageNumber = 1
    val pageSize = 20
    val articleType = ArticleType.INVESTMENT_DECISION
    private val currentPageNumberSubject = createIntSubject(0)
    /**
     * Stays zero after reset, so nextPageNumber then yields firstPageNumber.
     */
    private var currentPageNumber: Int
        get() = currentPageNumberSubject.requireValue()
        set(value) = currentPageNumberSubject.onNext(value) // this is the last loaded page
    private val articles : MutableList<FintosArticlesListCellModel> = mutableListOf()
    private val totalPageCountSubject = createIntSubject(0)
    private var totalPageCount: Int
        get() = totalPageCountSubject.requireValue()
        set(value) = totalPageCountSubject.onNext(value) // this is the total number of pages of the list

    /**
     * Clears articles and counters without publishing, so the displayed list only changes on the
     * next onPageLoaded.
     */
    fun reset() {
        articles.clear()
        currentPageNumber = 0
        totalPageCount = 0
    }
    /**
     * Builds a new list each time: the pin at index 0, then every loaded article in load order,
     * then the footer. The footer needs at least one article. For example, a pin, 20 articles and
     * pages left give 22 items.
     */
    private fun publishList(shouldShowFooter: Boolean) {
        val publishList = articles.toMutableList<FintosArticlesCellModelBase>()
        importantArticle?.let {
            publishList.add(0,it)
        }
        if(shouldShowFooter && articles.isNotEmpty()) publishList.add(loadingFooter)

        articleHolder.articles.items.onNext(publishList)

    }

    /**
     * Articles are stored as a typed array so restoreState can cast them back. The pin is written
     * even when it is null.
     */
    fun saveState() = Bundle().apply {
        putSerializable(INSTANCE_STATE_IMPORTANT_ARTICLES_KEY, importantArticle)
        putSerializable(INSTANCE_STATE_ARTICLES_KEY, articles.toTypedArray())
        putInt(INSTANCE_STATE_TOTAL_PAGE_KEY, totalPageCount)
        putInt(INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY, currentPageNumber)
        putBoolean(INSTANCE_STATE_IS_LIST_UPDATED_KEY, isListUpdatedFlag)
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreState(instanceState: Bundle) {
        // load article list
        val restoredItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            instanceState.getSerializable(INSTANCE_STATE_ARTICLES_KEY, Serializable::class.java) as? Array<FintosArticlesListCellModel>
        } else {
            instanceState.getSerializable(INSTANCE_STATE_ARTICLES_KEY) as? Array<FintosArticlesListCellModel>
        }
        if (restoredItems != null) {
            articles.clear()
            articles.addAll(restoredItems)
        }
        val restoredImportantItem =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                instanceState.getSerializable(INSTANCE_STATE_IMPORTANT_ARTICLES_KEY, Serializable::class.java) as? FintosImportantArticlesListCellModel
            } else {
                instanceState.getSerializable(INSTANCE_STATE_IMPORTANT_ARTICLES_KEY) as? FintosImportantArticlesListCellModel
            }


        // A missing pin in the bundle does not clear one already held.
        restoredImportantItem?.let { importantArticle = restoredImportantItem }

        totalPageCount = instanceState.getInt(INSTANCE_STATE_TOTAL_PAGE_KEY, 0)
        currentPageNumber = instanceState.getInt(INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY, 0)
        isListUpdatedFlag = instanceState.getBoolean(INSTANCE_STATE_IS_LIST_UPDATED_KEY, false)
        // The footer decision uses the restored counters: page 2 of 5 shows it, and page 5 of 5
        // hides it.
        publishList(currentPageNumber < totalPageCount)
    }


    fun onPageLoaded(fintosInvestmentDecisionList: SimplePage<Article>, pageNumber: Int) {
        // A missing totalPage counts as 0, which hides the footer for any positive pageNumber.
        totalPageCount = fintosInvestmentDecisionList.totalPage?.toInt() ?: 0
        val data = fintosInvestmentDecisionList.content
        // An empty or null page changes neither articles nor currentPageNumber, so nextPageNumber
        // repeats the same page, but the list is still republished.
        if (!data.isNullOrEmpty()) {
            if (pageNumber == firstPageNumber) {
                // search for important article
                val importantArticles = data.filter {
                    it.isImportant == true
                }
                // Among the important articles, the one with the smallest publishDateTime is
                // pinned, and undated ones sort last. If none are important, the pin becomes null.
                // The pinned article also stays in the regular list.
                importantArticle = importantArticles.minWithOrNull(compareBy(nullsLast()) {
                    it.publishDateTime
                })?.let {
                    FintosImportantArticlesListCellModel(it)
                }
            }
            val updatedArticles = data.map {
                FintosArticlesListCellModel(it)
            }
            articles.addAll(updatedArticles)
            currentPageNumber = pageNumber
        }

        // The footer compares the requested pageNumber with the total: with totalPage 3, pages 1
        // and 2 show it and page 3 hides it.
        publishList(pageNumber < totalPageCount)
    }

    val nextPageNumber get() = currentPageNumber + 1

    companion object {
        private const val INSTANCE_STATE_ARTICLES_KEY = "INSTANCE_STATE_ARTICLES_KEY"
        private const val INSTANCE_STATE_IMPORTANT_ARTICLES_KEY = "INSTANCE_STATE_IMPORTANT_ARTICLES_KEY"
        private const val INSTANCE_STATE_TOTAL_PAGE_KEY = "INSTANCE_STATE_TOTAL_PAGE_KEY"
        private const val INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY =
            "INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY"
        private const val INSTANCE_STATE_IS_LIST_UPDATED_KEY =
            "INSTANCE_STATE_IS_LIST_UPDATED_KEY"
    }
}
