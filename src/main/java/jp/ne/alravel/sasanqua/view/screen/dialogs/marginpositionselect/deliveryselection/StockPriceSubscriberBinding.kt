/*
 * Declares a Kodein TypeReference that captures StockDetailPriceSubscriber for resolving
 * dependencies by its full type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber

import org.kodein.di.TypeReference

class StockPriceSubscriberBinding : TypeReference<StockDetailPriceSubscriber>()
