package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.StockOrderRepositoryImpl
import org.kodein.di.DKodein as k_2

internal object StockOrderRepositoryImplBinding: (k_2) -> StockOrderRepositoryImpl {
    /**
     * Hands s.kodein to the repository instead of resolving anything here.
     */
    override fun invoke(s: k_2) = StockOrderRepositoryImpl(s.kodein)
}
