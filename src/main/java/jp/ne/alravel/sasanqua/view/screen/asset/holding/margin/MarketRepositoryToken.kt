/*
 * Kodein type token that identifies UserSettingsRepository as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import org.kodein.di.TypeReference

class MarketRepositoryToken : TypeReference<UserSettingsRepository>()
