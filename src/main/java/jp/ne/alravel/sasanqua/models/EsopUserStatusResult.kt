/*
 * Holds one optional Boolean flag, so null stays distinct from true or false.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class EsopUserStatusResult (
    /* 連携済みフラグ */
    val isLinked: Boolean? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
