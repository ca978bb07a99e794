/*
 * Enumerates feature flag keys, each mapped to its string identifier.
 */
package jp.ne.alravel.sasanqua.view.utils

enum class FeatureFlagKey(val rawValue: String) {
    DEV_UTIL_SIMULATOR_AUTO_LOGIN("devUtilSimulatorAutoLogin")
}
