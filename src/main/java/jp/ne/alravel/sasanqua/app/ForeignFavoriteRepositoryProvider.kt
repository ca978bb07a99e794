/*
 * Each invoke call builds a new ForeignFavoriteRepositoryImpl from the given DKodein's underlying
 * kodein, and the provider holds no instance.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepositoryImpl
import org.kodein.di.DKodein

class ForeignFavoriteRepositoryProvider {
    operator fun invoke(singleton: DKodein): ForeignFavoriteRepositoryImpl = ForeignFavoriteRepositoryImpl(singleton.kodein)
}
