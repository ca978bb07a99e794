/*
 * Kodein type token that identifies AnalyticsTracker as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.TypeReference

class ViewUtilsToken : TypeReference<AnalyticsTracker>()
