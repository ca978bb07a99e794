/*
 * Click handler for the second ranking entry. It publishes item 1 of the current ranking list to
 * trailingItemSubject, reads it back and opens news detail or a disclosure PDF, depending on the
 * item's type.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.view.View
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingNewsViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingTimelyDisclosureViewModel
import app.ranking.FavoriteStockRankingViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue

/** Publishes the second ranking item and opens its news or its disclosure PDF. */
internal class StockNewsSecondItemClick(
    private val cardModel: FavoriteStockRankingViewModel,
    private val ui: BaseNavFavoriteDomesticRankingUI
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // A list with only one item gives an empty RxOptional, because getOrNull(1) returns null,
        // so nothing is opened.
        cardModel.trailingItemSubject.onNext(RxOptional(cardModel.rankingItemsSubject.currentOptionalValue()?.getOrNull(1)))
        // Read right after onNext, so this sees the optional just published.
        val viewModel = cardModel.trailingItemSubject.requireValue().value
        val news = viewModel as? HomeRankingNewsViewModel
        val timelyDisclosure = cardModel.trailingItemSubject.requireValue().value as? HomeRankingTimelyDisclosureViewModel
        // News is checked before disclosure, and other types are ignored.
        if (news != null) {
            ui.navigator.openNewsDetail(news.newsId)
        } else if (timelyDisclosure != null) {
            ui.navigator.openPdf(timelyDisclosure.pdfLink)
        }
    }
}
