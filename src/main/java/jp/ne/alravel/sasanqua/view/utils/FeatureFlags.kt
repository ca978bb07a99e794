/*
 * Both flags are fixed to return false.
 */
package jp.ne.alravel.sasanqua.view.utils

object FeatureFlags {
  fun isDebugEnabled(): Boolean {
    return false
  }

  fun isTestEnabled(): Boolean {
    return false
  }
}
