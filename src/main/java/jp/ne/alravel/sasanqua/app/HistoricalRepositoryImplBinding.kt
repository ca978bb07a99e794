package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.HistoricalRepositoryImpl
import org.kodein.di.DKodein as k_2

internal object HistoricalRepositoryImplBinding: (k_2) -> HistoricalRepositoryImpl {
    /**
     * Hands s.kodein to the repository instead of resolving anything here.
     */
    override fun invoke(s: k_2) = HistoricalRepositoryImpl(s.kodein)
}
