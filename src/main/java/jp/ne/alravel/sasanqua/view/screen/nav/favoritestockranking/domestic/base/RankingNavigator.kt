/*
 * Turns taps on the favourite domestic stock ranking into navigation. Each open method records a
 * tracking event, then asks the router to push a screen or show a full-screen modal, passing the
 * route arguments as a map. The context and tracking helpers are resolved lazily from the Kodein
 * container. When router is null, events are still tracked but nothing opens. openStockNews
 * chooses between the news path and the PDF path by the item's type.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import java.net.MalformedURLException
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import app.ranking.FavoriteStockRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingNewsViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingTimelyDisclosureViewModel
import simplex.laguna.core.rx.currentOptionalValue

class RankingNavigator(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpener: UrlOpener
) : KodeinAware {
    private val context: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    fun openNewsDetail(newsId: String?) {
        // A null id returns before tracking, so no event is logged and no modal opens.
        if (newsId == null) return
        trackingUtil.trackEventWhenReady(TrackingEvent.openFavoriteDomesticRankingNews())
        router?.showModal(
            "modal/news_detail",
            mapOf("id" to newsId),
            ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun openStockDetail(vm: FavoriteStockRankingViewModel, position: Int) {
        // The tracking label is "down" for an ascending ranking and "up" otherwise.
        val rankingType = if (vm.isRankingAsc()) "down" else "up"
        trackingUtil.trackEventWhenReady(TrackingEvent.tapFavoriteDomesticRankingCard(rankingType, position))
        router?.navigate(
            "nav/domestic_stock_detail",
            mapOf(
                "name" to vm.getShortName(),
                "code" to vm.code,
                "exchange" to vm.exchangeType,
                "initialInterval" to vm.interval))
    }

    /**
     * Opens the card's first or second item: a news item's detail, or a disclosure's PDF.
     */
    fun openStockNews(vm: FavoriteStockRankingViewModel, index: Int) {
        // Reads the subject's current list. A missing list, an index outside it, or an item of any
        // other type does nothing.
        when (val item = vm.rankingItemsSubject.currentOptionalValue()?.getOrNull(index)) {
            is HomeRankingNewsViewModel -> openNewsDetail(item.newsId)
            is HomeRankingTimelyDisclosureViewModel -> openPdf(item.pdfLink)
            else -> {}
        }
    }

    /**
     * Delegates to openTimelyDisclosurePdf, so both names give the same null check, tracking and
     * modal.
     */
    fun openPdf(pdfPath: String?) = openTimelyDisclosurePdf(pdfPath)

    fun openTimelyDisclosurePdf(pdfPath: String?) {
        if (pdfPath == null) return

        // A malformed path does not stop the modal; it opens with a null pdfUrl in its arguments.
        val pdfUrl = try {
            URL(pdfPath)
        } catch (e: MalformedURLException) {
            null
        }

        trackingUtil.trackEventWhenReady(TrackingEvent.showPdfInFavoriteDomesticRanking())
        router?.showModal(
            "modal/timely_disclosure_pdf",
            mapOf(
                "pdfUrl" to pdfUrl,
                "name" to context?.getString(R.string.domesticStockDetail_timelyDisclosure_title)
            ), ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }
}
