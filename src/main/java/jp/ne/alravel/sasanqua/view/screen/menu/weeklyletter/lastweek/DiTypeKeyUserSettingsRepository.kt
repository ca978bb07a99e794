/*
 * Kodein type token for UserSettingsRepository, captured through TypeReference's generic
 * parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository

import org.kodein.di.TypeReference

class DiTypeKeyUserSettingsRepository : TypeReference<UserSettingsRepository>()
