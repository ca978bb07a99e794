/*
 * Each invoke call builds a fresh NewsRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.NewsRepositoryImpl
import org.kodein.di.DKodein

class NewsRepositoryProvider {
    operator fun invoke(singleton: DKodein): NewsRepositoryImpl = NewsRepositoryImpl(singleton.kodein)
}
