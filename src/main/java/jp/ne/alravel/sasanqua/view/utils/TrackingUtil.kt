package jp.ne.alravel.sasanqua.view.utils

/**
 * The analytics tracker, under the name the screens and services ask the container for.
 */
typealias TrackingUtil = AnalyticsTracker

/**
 * The short call form: sends the event at once, like [AnalyticsTracker.trackEvent].
 */
fun AnalyticsTracker.track(event: jp.ne.alravel.sasanqua.TrackingEvent?) = trackEvent(event)
