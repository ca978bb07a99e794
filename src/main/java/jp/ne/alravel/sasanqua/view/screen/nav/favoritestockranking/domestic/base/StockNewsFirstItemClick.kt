/*
 * Click handler for the first ranking entry. It publishes item 0 of the current ranking list to
 * leadingItemSubject, reads it back and routes by type. A news item opens news detail by its id,
 * and a timely-disclosure item opens its PDF link.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.view.View
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingNewsViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingTimelyDisclosureViewModel
import app.ranking.FavoriteStockRankingViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue

/** Publishes the first ranking item and opens its news or its disclosure PDF. */
internal class StockNewsFirstItemClick(
    private val cardModel: FavoriteStockRankingViewModel,
    private val ui: BaseNavFavoriteDomesticRankingUI
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // A missing or empty list gives an empty RxOptional instead of throwing, because
        // getOrNull(0) returns null.
        cardModel.leadingItemSubject.onNext(RxOptional(cardModel.rankingItemsSubject.currentOptionalValue()?.getOrNull(0)))
        // This reads right after onNext, so it returns the optional just published.
        val viewModel = cardModel.leadingItemSubject.requireValue().value
        val news = viewModel as? HomeRankingNewsViewModel
        val timelyDisclosure = cardModel.leadingItemSubject.requireValue().value as? HomeRankingTimelyDisclosureViewModel
        // Any other type, or an empty optional, falls through both branches and does nothing.
        if (news != null) {
            ui.navigator.openNewsDetail(news.newsId)
        } else if (timelyDisclosure != null) {
            ui.navigator.openPdf(timelyDisclosure.pdfLink)
        }
    }
}
