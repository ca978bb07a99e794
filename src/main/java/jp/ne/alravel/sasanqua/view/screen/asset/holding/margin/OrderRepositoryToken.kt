/*
 * Kodein type token that identifies SsoRepository as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.repository.SsoRepository
import org.kodein.di.TypeReference

class OrderRepositoryToken : TypeReference<SsoRepository>()
