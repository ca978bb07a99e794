/*
 * Each invoke call builds a new MarketIndexRepositoryImpl from the given DKodein's kodein, and the
 * provider holds no instance.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.MarketIndexRepositoryImpl
import org.kodein.di.DKodein

class MarketIndexRepositoryProvider {
    operator fun invoke(singleton: DKodein): MarketIndexRepositoryImpl = MarketIndexRepositoryImpl(singleton.kodein)
}
