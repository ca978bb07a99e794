/*
 * Declares a Kodein TypeReference that captures UserSettingsRepository for resolving dependencies
 * by its full type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository

import org.kodein.di.TypeReference

class OrderRepositoryBinding : TypeReference<UserSettingsRepository>()
