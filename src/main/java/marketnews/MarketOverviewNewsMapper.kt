/*
 * Turns a market overview response into news reports, one per detail entry and in entry order. The
 * held Context is used only to parse each entry's date and time. MarketOverviewUseCase builds this
 * mapper as its translator.
 */
package marketnews

import android.content.Context

import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.extensions.toNewsCategory
import jp.ne.alravel.sasanqua.models.MarketOverviewResult
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class MarketOverviewNewsMapper(private val context: Context) :
        ResponseTranslator<MarketOverviewResult, List<NewsReport>> {

    override fun translate(input: MarketOverviewResult): List<NewsReport> {
        // A null details list gives an empty list, never null. A missing subtype, stock code list
        // or date stays null.
        return input.details?.map { detail ->
            NewsReport(
                    category = detail.marketOverviewSubType?.let { it.toNewsCategory() },
                    title = detail.title,
                    content = detail.detail,
                    relatedStocks = detail.relatedStockCodes?.map { Stock(it) },
                    dateTime = detail.dateTime?.let { it.parseDateTime(context) }
            )
        } ?: emptyList()
    }
}
