/*
 * Kodein type token that captures AnalyticsTracker as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker

import org.kodein.di.TypeReference

class ScreenSchedulerTypeToken : TypeReference<AnalyticsTracker>()
