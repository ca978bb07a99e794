/*
 * Classifies event attention levels, and only HIGH counts as high attention.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.EventAttention

val EventAttention.isHighAttention: Boolean
    get() = when (this) {
        EventAttention.LOW -> false
        EventAttention.MIDDLE -> false
        EventAttention.HIGH -> true
    }
