package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepositoryImpl
import org.kodein.di.DKodein as k_2

internal object ForeignStockBrowsingHistoryRepositoryImplBinding: (k_2) -> ForeignStockBrowsingHistoryRepositoryImpl {
    /**
     * Hands s.kodein to the repository instead of resolving anything here.
     */
    override fun invoke(s: k_2) = ForeignStockBrowsingHistoryRepositoryImpl(s.kodein)
}
