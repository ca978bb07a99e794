/*
 * Captures BuyingPowerRepository as a generic supertype argument, keeping it readable at runtime.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.BuyingPowerRepository
import org.kodein.di.TypeReference

class BuyingPowerRepositoryTypeToken : TypeReference<BuyingPowerRepository>()
