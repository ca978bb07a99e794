/*
 * Declares a Kodein TypeReference that captures SsoRepository so it can be resolved by its full
 * type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.repository.SsoRepository

import org.kodein.di.TypeReference

class StockRepositoryBinding : TypeReference<SsoRepository>()
