/*
 * Captures the full UserSettingsRepository type for kodein's type-based instance lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.TypeReference

class FollowRepositoryTypeToken: TypeReference<UserSettingsRepository>()
