package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Dependencies are resolved lazily from the given Kodein on first access, not at construction.
 */
class ForeignStockDetailViewHolder(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val stockViewModel: ForeignStockViewModel by instance()

    val holdingViewModel: ForeignStockPositionHolder by instance()

    /**
     * These stay null until a caller assigns them.
     */
    var stockCode: String? = null
    var stockName: String? = null
    var currencyCode: String? = null

    /** True once a stock code has been set. */
    val isInitialized: Boolean get() = stockCode != null
}

/** The detail screen's view model under the name its presenter and fragment use. */
typealias ForeignStockDetailViewModel = ForeignStockDetailViewHolder
