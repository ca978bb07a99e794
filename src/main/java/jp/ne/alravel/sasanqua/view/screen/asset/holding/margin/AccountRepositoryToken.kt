/*
 * Kodein type token that identifies BuyingPowerRepository as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.repository.BuyingPowerRepository
import org.kodein.di.TypeReference

class AccountRepositoryToken : TypeReference<BuyingPowerRepository>()
