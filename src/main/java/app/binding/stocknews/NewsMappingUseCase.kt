/*
 * Maps foreign stock news results to StockNews models in input order. Each id is the item's list
 * position, a null body becomes empty text, and the date text is parsed using the context.
 */
package app.binding.stocknews

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class NewsMappingUseCase(private val context: Context) :
    ResponseTranslator<List<ForeignStockNewsResult>, List<StockNews>> {
    override fun translate(input: List<ForeignStockNewsResult>): List<StockNews> = input.mapIndexed { index, result ->
        StockNews(
            index.toString(),
            result.title,
            result.body.orEmpty(),
            result.dateTime.parseDateTime(context),
            emptyList()
        )
    }
}
