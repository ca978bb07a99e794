/*
 * Holds display state for one related-stock card, identified by code and exchange. A Stock pushed
 * into stockSubject feeds the derived observables for name, market, price, change ratio and change
 * color, so the UI subscribes to those while the presenter only feeds the subject. The companion
 * builds one model per usable related stock of a news report.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.getValueColorAttr
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.models.Stock
import io.reactivex.Observable
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapToStringOrNull
import simplex.laguna.core.rx.unwrapOptional
import tuple.DecimalFormatter
import app.util.getLocalizedName

class RelatedStockCardViewModel(val code: String, val exchange: ExchangeType, context: Context?) {

    /**
     * Created holding null; each stream below is derived from this subject.
     */
    val stockSubject = createOptionalSubject<Stock>(null)
    val shortName: Observable<String?> = stockSubject.mapOptional { it?.shortName }.mapToStringOrNull()
    /**
     * Unlike the name and price streams, a missing market becomes an empty string rather than
     * null.
     */
    val market: Observable<String> = stockSubject.mapOptional { it?.market }.mapStringOrDefault("")
    val price: Observable<String?> = stockSubject.mapOptional {
        // The price text is parsed to a number and formatted again for display.
        DecimalFormatter.format(DecimalFormatter.parse(it?.currentPrice))
    }.mapToStringOrNull()

    val changeRatio: Observable<String?> = stockSubject.mapOptional {
        DecimalFormatter.format(DecimalFormatter.parse(it?.priceChangeRatio), 2, true)
    }.mapToStringOrNull()

    val changeRatioColor: Observable<Int> = stockSubject.mapOptional {
        // Without a context no color can be resolved, so the plain text color attribute is used.
        if (context == null) return@mapOptional R.attr.lg_color_text
        // A ratio that does not parse, or one getValueColorAttr maps to null, also falls back to
        // lg_color_text.
        DecimalFormatter.parse(it?.priceChangeRatio)?.getValueColorAttr(context)
            ?: R.attr.lg_color_text
    }.unwrapOptional()

    /**
     * Backing flag for isExpanded; both names read and write this same value.
     */
    var expanded: Boolean = false

    // The code and the fetched flag under the names the presenter and UI use.
    val stockCode: String get() = code
    /**
     * Renamed so the setter does not clash with the setExpanded setter that the expanded property
     * already declares.
     */
    @set:JvmName("setIsExpanded")
    var isExpanded: Boolean
        get() = expanded
        set(value) { expanded = value }

    /**
     * Needs a non-null context, unlike the constructor, to resolve the exchange's localized name.
     */
    fun formatExchange(context: Context): String = exchange.getLocalizedName(context)

    companion object {
        // Stocks without a code or an exchange get no card.
        fun fromNewsReport(context: Context?, newsReport: NewsReport?): List<RelatedStockCardViewModel> =
            newsReport?.relatedStocks?.mapNotNull {
                // A null report or a null stock list yields an empty list, and the stocks that
                // remain keep their order.
                RelatedStockCardViewModel(
                    context = context,
                    code = it.code ?: return@mapNotNull null,
                    exchange = it.exchange ?: return@mapNotNull null,
                )
            }.orEmpty()

    }
}
