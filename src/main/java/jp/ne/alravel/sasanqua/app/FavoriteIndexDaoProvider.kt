/*
 * Each invoke call creates a new FavoriteIndexDao from singleton's kodein, and the provider keeps
 * no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.FavoriteIndexDao
import org.kodein.di.DKodein

class FavoriteIndexDaoProvider {
    operator fun invoke(singleton: DKodein): FavoriteIndexDao = FavoriteIndexDao(singleton.kodein)
}
