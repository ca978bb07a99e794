/*
 * Declares a Kodein TypeReference that captures PositionRepository for resolving dependencies by
 * its full type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.repository.PositionRepository

import org.kodein.di.TypeReference

class PositionRepositoryBinding : TypeReference<PositionRepository>()
