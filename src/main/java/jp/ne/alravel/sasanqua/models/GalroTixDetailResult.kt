/*
 * Immutable, serializable pair of a report ID and a URL, both nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class GalroTixDetailResult(
        val reportId: String? = null,
        val url: String? = null
) : Serializable {

    companion object {
        /**
         * A fixed UID keeps Java serialization from deriving one from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
