/*
 * One registered token: a Base32 secret and its display name.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import java.io.Serializable

data class OneTimePasswordInfo(val key: String, val displayName: String) : Serializable
