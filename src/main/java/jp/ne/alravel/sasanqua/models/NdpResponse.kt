/*
 * Generic envelope that pairs an Aina value with a typed outDto payload; both may be null.
 */
package jp.ne.alravel.sasanqua.models

data class NdpResponse<T>(
    val aina: Aina? = null,
    val outDto: T? = null
)
