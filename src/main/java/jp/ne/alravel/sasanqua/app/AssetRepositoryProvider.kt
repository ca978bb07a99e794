/*
 * Each invoke call builds a fresh AssetRepositoryImpl from singleton's kodein, and the provider
 * caches nothing.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.AssetRepositoryImpl
import org.kodein.di.DKodein

class AssetRepositoryProvider {
    operator fun invoke(singleton: DKodein): AssetRepositoryImpl = AssetRepositoryImpl(singleton.kodein)
}
