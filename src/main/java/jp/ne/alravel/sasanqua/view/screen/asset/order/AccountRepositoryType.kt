/*
 * Kodein type token for UserSettingsRepository, used to look up that dependency by its full
 * generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository

import org.kodein.di.TypeReference

class AccountRepositoryType : TypeReference<UserSettingsRepository>()
