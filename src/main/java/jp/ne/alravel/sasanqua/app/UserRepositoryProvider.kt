/*
 * Each invoke call builds a fresh UserRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.UserRepositoryImpl
import org.kodein.di.DKodein

class UserRepositoryProvider {
    operator fun invoke(singleton: DKodein): UserRepositoryImpl = UserRepositoryImpl(singleton.kodein)
}
