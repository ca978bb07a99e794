/*
 * Kodein type token capturing BuyingPowerRepository for type-based binding lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.BuyingPowerRepository

import org.kodein.di.TypeReference

class HomePresenterFourthRepositoryToken : TypeReference<BuyingPowerRepository>()
