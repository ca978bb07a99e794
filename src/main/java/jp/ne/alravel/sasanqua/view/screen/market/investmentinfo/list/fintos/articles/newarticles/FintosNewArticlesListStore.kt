/*
 * Keeps the paged list of new articles for the screen. appendPage adds each fetched page and
 * records the page counts. publishItems rebuilds the whole cell list and pushes it to the adapter.
 * saveState and restoreState carry the rows, the pinned important article and the page counters
 * through a Bundle. The page number and total page count live in Rx subjects, so the private
 * properties read them with requireValue and write them with onNext.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles

import android.os.Bundle

import java.io.Serializable

import comparison.ComparatorHelper

import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosNewMoreArticlesCellModel

import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createFlagSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.requireValue

/** The store under the name the fragment and UI use. */
typealias FintosNewArticlesViewModel = FintosNewArticlesListStore

class FintosNewArticlesListStore {
    @RxState
    val listHolder = ArticleAdapterHolder()
    /**
     * Pinned at the top of the published list. It is chosen only when the first page is appended
     * and is kept while later pages arrive.
     */
    private var importantArticle : FintosImportantArticlesListCellModel? = null
    private val footerModel = FintosNewMoreArticlesCellModel()
    private val endMarkerModel = FintosHelpCellModel()

    val loadingSubject = createFlagSubject()

    private val listUpdatedSubject = createBooleanSubject(false)

    val pageSize = 20
    private val currentPageNumberSubject = createIntSubject(0)
    private val totalPageSubject = createIntSubject(0)
    /**
     * Rows from every appended page, in arrival order. The pinned, footer and help cells are added
     * only when publishing.
     */
    private val articles = mutableListOf<FintosArticlesListCellModel>()
    var articleType : ArticleType? = null
        private set

    private var currentPageNumber: Int
        get() = currentPageNumberSubject.requireValue()
        set(value) {
            currentPageNumberSubject.onNext(value)
        }
    private var totalPage: Int
        get() = totalPageSubject.requireValue()
        set(value) {
            totalPageSubject.onNext(value)
        }

    val firstPageNumber = 1

    // 次に取得するページ番号
    val nextPageNumber: Int
        get() = currentPageNumber + 1

    var isListUpdated: Boolean
        get() = listUpdatedSubject.requireValue()
        set(value) {
            listUpdatedSubject.onNext(value)
        }

    /**
     * Builds a new list on each call, so the adapter gets a fresh snapshot. Example: a pinned
     * article, two rows and hasNext true give pinned, row, row, footer, help cell. With no rows,
     * only the pinned cell is sent, if there is one.
     */
    private fun publishItems(hasNext: Boolean) {
        val newList = articles.toMutableList<FintosArticlesCellModelBase>()
        importantArticle?.let { newList.add(0, it) }
        if (hasNext && articles.isNotEmpty()) {
            newList.add(footerModel)
        }
        if (articles.isNotEmpty()) {
            newList.add(endMarkerModel)
        }
        listHolder.adapter.items.onNext(newList)
    }
    
    /**
     * Clears the rows and page counters, so nextPageNumber is 1 again. importantArticle and the
     * list already published to the adapter are left unchanged.
     */
    fun reset() {
        articles.clear()
        currentPageNumber = 0
        totalPage = 0
    }
    
    fun saveState() : Bundle {
        val bundle = Bundle()
        bundle.putSerializable("INSTANCE_STATE_IMPORTANT_ARTICLES_KEY", importantArticle)
        bundle.putSerializable("INSTANCE_STATE_ARTICLES_KEY", articles.toTypedArray())
        bundle.putInt("INSTANCE_STATE_TOTAL_PAGE_KEY", totalPage)
        bundle.putInt("INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY", currentPageNumber)
        bundle.putBoolean("INSTANCE_STATE_IS_LIST_UPDATED_KEY", isListUpdated)
        return bundle
    }
    
    fun restoreState(instanceState: Bundle) {
        // On API 33 and later the typed getSerializable is used. In both branches, a missing value
        // or one of another type gives null, and the current rows are kept.
        val newData = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            instanceState.getSerializable("INSTANCE_STATE_ARTICLES_KEY", Serializable::class.java) as? Array<FintosArticlesListCellModel>
        } else {
            @Suppress("DEPRECATION") instanceState.getSerializable("INSTANCE_STATE_ARTICLES_KEY") as? Array<FintosArticlesListCellModel>
        }
        newData?.let {
            articles.clear()
            articles.addAll(it)
        }
        importantArticle = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            instanceState.getSerializable("INSTANCE_STATE_IMPORTANT_ARTICLES_KEY", Serializable::class.java) as? FintosImportantArticlesListCellModel
        } else {
            @Suppress("DEPRECATION") instanceState.getSerializable("INSTANCE_STATE_IMPORTANT_ARTICLES_KEY") as? FintosImportantArticlesListCellModel
        }
        totalPage = instanceState.getInt("INSTANCE_STATE_TOTAL_PAGE_KEY", 0)
        currentPageNumber = instanceState.getInt("INSTANCE_STATE_CURRENT_PAGE_NUMBER_KEY", 0)
        isListUpdated = instanceState.getBoolean("INSTANCE_STATE_IS_LIST_UPDATED_KEY", false)
        // The footer comes back only if fewer pages were loaded than the total, for example 2 of
        // 3.
        publishItems(currentPageNumber < totalPage)
    }
    
    fun appendPage(fintosNewArticlesList: SimplePage<Article>, pageNumber: Int) {
        // A null total from the response counts as 0, which makes hasNext false.
        totalPage = fintosNewArticlesList.totalPage ?: 0
        val content = fintosNewArticlesList.content
        // An empty page leaves the rows and currentPageNumber unchanged. It is still published,
        // with the new total.
        if (!content.isNullOrEmpty()) {
            if (pageNumber == firstPageNumber) {
                // Among the first page's articles flagged important, the one with the smallest
                // publishDateTime under the ComparatorHelper ordering becomes the pinned cell. If
                // none is flagged, the pinned cell is cleared to null.
                importantArticle =  content.filter { it.isImportant == true }.minWithOrNull(compareBy(ComparatorHelper.wrap(ComparatorHelper.defaultComparator())) { it.publishDateTime })?.let {
                    FintosImportantArticlesListCellModel(it)
                }
            }
            articles.addAll(content.map { FintosArticlesListCellModel(it) })
            currentPageNumber = pageNumber
        }
        // Uses the requested page number, not currentPageNumber. With totalPage 3, page 2 gives
        // true and a footer, and page 3 gives false.
        val hasNext = pageNumber < (totalPage)
        publishItems(hasNext)
    }
}
