/*
 * Declares a Kodein TypeReference that captures StockRepository so it can be resolved by its full
 * type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.repository.StockRepository

import org.kodein.di.TypeReference

class DeliveryRepositoryBinding : TypeReference<StockRepository>()
