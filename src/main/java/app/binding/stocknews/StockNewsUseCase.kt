/*
 * Fetches foreign stock news for a request string from NewsRepository and supplies a
 * NewsMappingUseCase as the translator. fetchNews hands the request to execute from
 * RequestableUseCase, whose declared result is the translated StockNews list.
 */
package app.binding.stocknews

import android.content.Context
import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class StockNewsUseCase(override val kodein: Kodein) :
    RequestableUseCase<String, List<ForeignStockNewsResult>, List<StockNews>, NewsMappingUseCase>,
    KodeinAware {
    private val context by instance<Context>()
    private val repository by instance<NewsRepository>()

    /**
     * Built anew on every read, bound to the injected Context.
     */
    override val translator: NewsMappingUseCase
        get() = NewsMappingUseCase(context)

    override suspend fun invoke(request: String): List<ForeignStockNewsResult> {
        return repository.fetchForeignStockNews(request)
    }

    suspend fun fetchNews(request: String): List<StockNews> = execute(request)
}
