/*
 * Declares a Kodein TypeReference that captures MarginOrderRouter for resolving dependencies by
 * type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter

import org.kodein.di.TypeReference

class MarginOrderRouterBinding : TypeReference<MarginOrderRouter>()
