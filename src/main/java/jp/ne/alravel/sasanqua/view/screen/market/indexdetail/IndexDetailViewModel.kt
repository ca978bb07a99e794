/*
 * Holds the state of an index detail screen: the index code, an info view model whose subjects
 * carry the last price and a running update model, plus chart and price view models. updatePrice
 * feeds each incoming price into both of the info view model's subjects. marketIndexInfoViewModel
 * is a var, so both updatePrice and getDisplayDigit2 act on whichever instance is current when
 * they are called.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import kotlin.math.min
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue

class IndexDetailViewModel(private val context: Context?, override val kodein: Kodein) :
    ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    var indexCode: String? = null

    var marketIndexInfoViewModel = MarketIndexInfoViewModel(MarketIndex(""))

    val indexDetailChartViewModel = IndexDetailChartViewModel()

    val indexPriceViewModel = IndexPriceViewModel(context)

    fun updatePrice(price: MarketIndexPrice) {
        // The last price is emitted before the update model, so subscribers to lastPriceSubject
        // see the new price first.
        marketIndexInfoViewModel.apply {
            lastPriceSubject.onNextOptional(price)
            // The update model accumulates prices: the current one is reused, or a fresh model is
            // started if the subject holds an empty optional, and the new price is applied to it.
            updateSubject.onNextOptional(
                (updateSubject.requireValue().value ?: MarketIndexPriceUpdateModel())
                    .update(price)
            )
        }
    }

    // Display digit of the index, defaulting to 2 and never above 2.
    fun getDisplayDigit2(): Int =
        min(
            marketIndexInfoViewModel.index.displayDigit ?: 2,
            2
        )

}
