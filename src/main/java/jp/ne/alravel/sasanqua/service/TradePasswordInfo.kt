/*
 * An immutable pair of strings, key and value, that implements Serializable.
 */
package jp.ne.alravel.sasanqua.service

import java.io.Serializable

data class TradePasswordInfo(val key: String, val value: String):Serializable
