/*
 * Builds a ForeignStockBrowsingHistoryRepositoryImpl on each invoke and passes it the Kodein
 * container behind the given DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepositoryImpl
import org.kodein.di.DKodein

internal object ForeignStockBrowsingHistoryRepositoryImplBinding: (DKodein) -> ForeignStockBrowsingHistoryRepositoryImpl {
    override fun invoke(s: DKodein) = ForeignStockBrowsingHistoryRepositoryImpl(s.kodein)
}
