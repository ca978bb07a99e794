/*
 * Declares an optional screen name that a fragment exposes for tracking.
 */
package jp.ne.alravel.sasanqua.view.mixin

interface ScreenNameHost {
    val screenName : String?
}
