/*
 * Enumerates login banner variable keys, each mapped to its string name.
 */
package jp.ne.alravel.sasanqua.view.utils

enum class KarteVariableKey(val rawValue: String) {
    LOGIN_BANNER_IMAGE_URL("login_banner_image_url"),
    LOGIN_BANNER_LINK_URL("login_banner_link_url")
}
