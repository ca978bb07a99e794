/*
 * Converts fetched report results into NewsReport models, one per input and in the same order.
 * Fields are copied across, related stocks are reduced to code and exchange, and the date string
 * is parsed with the held Context.
 */
package app.news

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import java.util.Date

class NewsReportConverter(private val context: Context) : ResponseTranslator<List<ReportResult>, List<NewsReport>> {
    override fun translate(input: List<ReportResult>): List<NewsReport> {
        return input.map { result ->
            val reportId: String? = result.reportId
            val title: String? = result.title
            val contentHtml: String? = result.contentHtml
            // Every report is flagged as HTML content, whatever its source.
            val contentFormat: Boolean = true
            val thumbnailPath: String? = result.thumbnailUrl
            // A null relatedStocks stays null rather than becoming an empty list; otherwise the
            // mapped stocks are copied into the ArrayList that the model's field expects.
            val relatedStockList: ArrayList<Stock>? = result.relatedStocks?.map { stock ->
                Stock(
                    code = stock.code,
                    exchange = stock.exchange
                )
            }?.let {
                ArrayList<Stock>().apply {
                    addAll(it)
                }
            }
            // A null dateTime skips parsing and leaves the report's date null.
            val reportDateTime: Date? = result.dateTime?.let {
                it.parseDateTime(context)
            }
            // The category is always null for reports built here.
            NewsReport(
                id = reportId,
                category = null,
                title = title,
                content = contentHtml,
                isContentHtml = contentFormat,
                thumbnailUrl = thumbnailPath,
                relatedStocks = relatedStockList,
                dateTime = reportDateTime
            )
        }
    }
}
