package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepositoryImpl
import org.kodein.di.DKodein as k_2

internal object ForeignStockOrderRepositoryImplBinding: (k_2) -> ForeignStockOrderRepositoryImpl {
    /**
     * Hands s.kodein to the repository instead of resolving anything here.
     */
    override fun invoke(s: k_2) = ForeignStockOrderRepositoryImpl(s.kodein)
}
