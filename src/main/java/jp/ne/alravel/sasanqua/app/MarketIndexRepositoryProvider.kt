package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.MarketIndexRepositoryImpl
import org.kodein.di.DKodein as k_2

class MarketIndexRepositoryProvider {
    /**
     * Builds a MarketIndexRepositoryImpl from singleton's kodein per call; this provider holds no
     * instance.
     */
    operator fun invoke(singleton: k_2): MarketIndexRepositoryImpl = MarketIndexRepositoryImpl(singleton.kodein)
}
