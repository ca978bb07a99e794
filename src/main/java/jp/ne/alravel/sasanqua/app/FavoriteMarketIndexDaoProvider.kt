/*
 * Each invoke call creates a new FavoriteMarketIndexDao from the given DKodein's kodein, and the
 * provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.FavoriteMarketIndexDao
import org.kodein.di.DKodein

class FavoriteMarketIndexDaoProvider {
    operator fun invoke(singleton: DKodein): FavoriteMarketIndexDao =
        FavoriteMarketIndexDao(singleton.kodein)
}
