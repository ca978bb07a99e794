/*
 * Kodein type token for UserSettingsRepository, captured through the superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.TypeReference

class MessagingRepositoryTypeRef : TypeReference<UserSettingsRepository>()
