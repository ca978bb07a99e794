/*
 * Turns taps on the ranking screen into screen changes through the optional router, and records a
 * tracking event before each modal or navigation. Items from a home ranking card are dispatched by
 * their runtime type to either the news detail modal or the disclosure PDF modal. If the router is
 * null, each method only records its tracking event and opens nothing. The context and the
 * tracking utility are resolved from the Kodein container.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.content.Context
import java.net.MalformedURLException
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingNewsViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingTimelyDisclosureViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.core.rx.currentOptionalValue
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class CyveTraRankingNavigator(
    override val kodein: Kodein,
    private val router: Navigator?,
    private val urlOpener: UrlOpener
) : KodeinAware {

    /**
     * Used only to read the disclosure title string; when it is null, the PDF modal receives a
     * null name.
     */
    private val context: Context? by instance<Context>()
    private val trackingUtil: TrackingUtil by instance()

    fun openNewsDetail(id: String?) {
        // A null id returns before tracking, so neither an event nor a modal is produced.
        id ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openCyveTraRankingNews())
        router?.showModal(
            "modal/news_detail",
            mapOf(
                "id" to id
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun openStockDetail(vm: CyveTraRankingCardViewModel, position: Int) {
        // Ascending rankings are tracked as "down" and all others as "up", together with the
        // tapped position.
        trackingUtil.trackEventWhenReady(TrackingEvent.tapCyveTraRankingCard(if (vm.isRankingAsc()) "down" else "up", position))
        // The card's short name, code, exchange and interval become route parameters for the stock
        // detail screen.
        router?.navigate(
            "nav/domestic_stock_detail",
            mapOf(
                "name" to vm.getShortName(),
                "code" to vm.code,
                "exchange" to vm.exchangeType,
                "initialInterval" to vm.interval
            )
        )
    }

    /**
     * Opens the card's first or second item: a news item's detail, or a disclosure's PDF.
     */
    fun openInfo(vm: HomeRankingViewModel, index: Int) {
        // Reads the subject's current value without subscribing. A missing value, or an index past
        // the end such as 2 on a two-item list, gives null and falls to the else branch, which
        // does nothing.
        when (val item = vm.rankingItemsSubject.currentOptionalValue()?.getOrNull(index)) {
            is HomeRankingNewsViewModel -> openNewsDetail(item.newsId)
            is HomeRankingTimelyDisclosureViewModel -> openTimelyDisclosure(item.pdfLink)
            else -> {}
        }
    }

    fun openTimelyDisclosure(url: String?) {
        // A null url returns before tracking, so neither an event nor a modal is produced.
        url ?: return

        // A malformed URL is passed on as null
        val pdfUrl = try {
            URL(url)
        } catch (e: MalformedURLException) {
            null
        }

        // The event is recorded even when parsing failed and the modal will receive a null URL.
        trackingUtil.trackEventWhenReady(TrackingEvent.showPdfInCyveTraRanking())
        router?.showModal(
            "modal/timely_disclosure_pdf",
            mapOf(
                "pdfUrl" to pdfUrl,
                "name" to context?.getString(R.string.domesticStockDetail_timelyDisclosure_title)
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

}
