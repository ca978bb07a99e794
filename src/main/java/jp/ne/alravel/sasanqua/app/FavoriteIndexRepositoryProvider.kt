/*
 * Each invoke call builds a new FavoriteIndexRepositoryImpl from the given DKodein's kodein, and
 * the provider holds no instance.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.FavoriteIndexRepositoryImpl
import org.kodein.di.DKodein

class FavoriteIndexRepositoryProvider {
    operator fun invoke(singleton: DKodein): FavoriteIndexRepositoryImpl = FavoriteIndexRepositoryImpl(singleton.kodein)
}
