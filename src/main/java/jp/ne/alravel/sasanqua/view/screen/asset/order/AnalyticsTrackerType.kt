/*
 * Kodein type token that names AnalyticsTracker, so the injector can resolve that exact type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker

import org.kodein.di.TypeReference

class AnalyticsTrackerType : TypeReference<AnalyticsTracker>()
