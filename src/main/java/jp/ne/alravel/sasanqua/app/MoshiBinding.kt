/*
 * Builds a Moshi instance from seven registered adapters and factories and returns it from invoke;
 * the DKodein argument is not used.
 */
package jp.ne.alravel.sasanqua.app

import com.squareup.moshi.Moshi
import jp.ne.alravel.sasanqua.adapters.DecimalStringAdapter
import jp.ne.alravel.sasanqua.adapters.QuickMarketIndexPriceAdapter
import jp.ne.alravel.sasanqua.adapters.QuickStockDetailPriceAdapter
import jp.ne.alravel.sasanqua.adapters.QuickStockListPriceAdapter
import jp.ne.alravel.sasanqua.api.LocalDateAdapter
import jp.ne.alravel.sasanqua.api.QuickLocalTimeAdapter
import jsonfactory.JsonAdapterFactory as AdapterFactory
import org.kodein.di.DKodein

internal object MoshiBinding : (DKodein) -> Moshi {
    override fun invoke(singleton: DKodein): Moshi {
        // Moshi tries added adapters in the order given, ahead of its built-in ones, so the six
        // specific adapters take precedence over the AdapterFactory added last for any type both
        // could handle.
        return Moshi.Builder()
            .add(LocalDateAdapter(LocalDateAdapter.slashFormatter))
            .add(QuickLocalTimeAdapter())
            .add(DecimalStringAdapter())
            .add(QuickMarketIndexPriceAdapter())
            .add(QuickStockDetailPriceAdapter())
            .add(QuickStockListPriceAdapter())
            .add(AdapterFactory())
            .build()
    }
}
