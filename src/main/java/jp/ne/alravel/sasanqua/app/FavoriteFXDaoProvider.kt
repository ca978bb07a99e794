/*
 * Each invoke call creates a new FavoriteFXDao from singleton's kodein, and the provider keeps no
 * state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.FavoriteFXDao
import org.kodein.di.DKodein

class FavoriteFXDaoProvider {
    operator fun invoke(singleton: DKodein): FavoriteFXDao = FavoriteFXDao(singleton.kodein)
}
