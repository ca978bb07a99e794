/*
 * Each invoke call builds a new ArticlesRepositoryImpl from the given DKodein's kodein, and the
 * provider holds no instance.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ArticlesRepositoryImpl
import org.kodein.di.DKodein

class ArticlesRepositoryProvider {
    operator fun invoke(singleton: DKodein): ArticlesRepositoryImpl = ArticlesRepositoryImpl(singleton.kodein)
}
