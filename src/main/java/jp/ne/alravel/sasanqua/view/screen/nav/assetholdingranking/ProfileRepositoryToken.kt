/*
 * Captures the PositionRepository type as a Kodein TypeReference for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.repository.PositionRepository

import org.kodein.di.TypeReference

class ProfileRepositoryToken : TypeReference<PositionRepository>()
