package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.TypeReference

/**
 * Kodein type token for AnalyticsTracker, captured through the superclass type argument.
 */
class ViewUtilsTypeRef : TypeReference<AnalyticsTracker>()
