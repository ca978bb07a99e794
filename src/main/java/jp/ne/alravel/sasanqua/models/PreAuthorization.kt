/*
 * Serializable, immutable trio of nullable identifiers sent before authorization, each defaulting
 * to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class PreAuthorization (
        val terminalId: String? = null,
        val aplKindId: String? = null,
        val systemKind: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
