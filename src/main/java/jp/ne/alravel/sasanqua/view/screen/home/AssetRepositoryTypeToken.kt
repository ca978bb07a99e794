package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.AssetRepository
import org.kodein.di.TypeReference

/**
 * A subclass keeps the AssetRepository type argument available to Kodein at runtime.
 */
class AssetRepositoryTypeToken : TypeReference<AssetRepository>()
