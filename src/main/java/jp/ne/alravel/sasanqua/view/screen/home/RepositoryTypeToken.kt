package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.TypeReference

/** The repository type token. */
class RepositoryTypeToken : TypeReference<UserSettingsRepository>()
