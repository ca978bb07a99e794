package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.MarginOrderRepositoryImpl
import org.kodein.di.DKodein as k_2

internal object MarginOrderRepositoryImplBinding: (k_2) -> MarginOrderRepositoryImpl {
    /**
     * Hands s.kodein to the repository instead of resolving anything here.
     */
    override fun invoke(s: k_2) = MarginOrderRepositoryImpl(s.kodein)
}
