/*
 * Kodein type token capturing EventRepository for type-based binding lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.EventRepository

import org.kodein.di.TypeReference

class HomePresenterThirdRepositoryToken : TypeReference<EventRepository>()
