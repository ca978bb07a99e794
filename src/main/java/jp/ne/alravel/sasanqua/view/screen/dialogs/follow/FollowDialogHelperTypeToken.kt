/*
 * Captures the full AnalyticsTracker type for kodein's type-based instance lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.TypeReference

class FollowDialogHelperTypeToken : TypeReference<AnalyticsTracker>()
