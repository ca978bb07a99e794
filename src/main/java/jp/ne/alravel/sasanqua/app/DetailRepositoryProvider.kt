/*
 * Each invoke call builds a fresh DetailRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.DetailRepositoryImpl
import org.kodein.di.DKodein

class DetailRepositoryProvider {
    operator fun invoke(singleton: DKodein): DetailRepositoryImpl = DetailRepositoryImpl(singleton.kodein)
}
