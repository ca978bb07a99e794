/*
 * Kodein type token capturing DepositRepository for type-based binding lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.DepositRepository

import org.kodein.di.TypeReference

class HomePresenterLocalRepositoryToken : TypeReference<DepositRepository>()
