/*
 * Declares a Kodein TypeReference that captures AnalyticsTracker so it can be resolved by its full
 * type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker

import org.kodein.di.TypeReference

class ViewUtilsBinding : TypeReference<AnalyticsTracker>()
