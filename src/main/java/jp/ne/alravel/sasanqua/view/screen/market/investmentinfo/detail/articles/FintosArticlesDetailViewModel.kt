/*
 * Holds this screen's state as RxJava BehaviorSubjects, so each new subscriber gets the latest
 * value at once. It also builds display text. The presenter and UI push values in through onNext
 * and the setters. showRelatedArticlesView and showRelatedReportsView come from the related lists.
 * Related lists are capped at three items, and a null list becomes empty. isSinglePane is computed
 * once, at construction.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleDetail
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedarticle.RelatedArticleViewModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedreport.RelatedReportViewModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetViewModel
import app.crypto.versionName
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalSubject

class FintosArticlesDetailViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    var articleDetail: ArticleDetail? = null
    val loadingSubject = createBooleanSubject(false)
    val errorSubject = createBooleanSubject(false)
    val urlSubject: BehaviorSubject<RxOptional<String>> = createOptionalSubject()
    val relatedReportsSubject: BehaviorSubject<List<RelatedReportViewModel>> = BehaviorSubject.createDefault(emptyList())
    val relatedArticlesSubject: BehaviorSubject<List<RelatedArticleViewModel>> =
        BehaviorSubject.createDefault(emptyList())
    val relatedStockSheetViewModel = RelatedStockSheetViewModel()
    /**
     * Evaluated a single time when the view model is created, so later property changes do not
     * update it.
     */
    val isSinglePane = !isSo() && !isCorporateOrRsOrEmployee()
    val flagSubject = createBooleanSubject(false)
    /**
     * Starts at 0, and the fragment saves and restores it through onSaveInstanceState and
     * onCreate.
     */
    val heightSubject = createIntSubject(0)
    val visibleSubject = createBooleanSubject(true)

    /**
     * Joins author and publish time with the whitespace resource, for example "Author 04/05
     * 10:30". A missing author or time is replaced by the empty_default string.
     */
    fun getAuthorAndDate(context: Context): String {
        val publishDateTime = articleDetail?.publishDateTime?.toMonthDayHourMinuteString(context) ?:
            context.getString(R.string.empty_default)
        val author = articleDetail?.author ?: context.getString(R.string.empty_default)
        return "$author${context.getString(R.string.common_whiteSpace)}$publishDateTime"
    }
    fun buildUserAgent(currentUserAgent: String, context: Context): String {
        // Appends a space, a fixed app token, a slash and the app's versionName to the existing
        // user agent.
        return "${currentUserAgent}${context.getString(R.string.common_whiteSpace)}EXAMPLEAPP${context.getString(R.string.common_slash)}${context.versionName}"
    }

    /**
     * For example, five articles give three view models, and null gives an empty list, which sets
     * showRelatedArticlesView to false.
     */
    fun setRelatedArticles(articles: List<Article>?) {
        relatedArticlesSubject.onNext(
            articles?.take(3)?.map { RelatedArticleViewModel(it) } ?: listOf()
        )
    }

    fun setRelatedReports(reports: List<GalroTix>?) {
        relatedReportsSubject.onNext(
            reports?.take(3)?.map { RelatedReportViewModel(it) } ?: listOf()
        )
    }

    /**
     * The subject starts with an empty list, so the first value emitted is false until articles
     * are set.
     */
    var showRelatedArticlesView = relatedArticlesSubject.map {
        !it.isEmpty()
    }
        private set
    var showRelatedReportsView = relatedReportsSubject.map {
        !it.isEmpty()
    }
        private set

}
