/*
 * Kodein type token for AnalyticsTracker, captured through TypeReference's generic parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker

import org.kodein.di.TypeReference

class DiTypeKeyViewUtils : TypeReference<AnalyticsTracker>()
