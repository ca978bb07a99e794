/*
 * Immutable, serializable preview payload. Every field is nullable and defaults to null, so fields
 * missing from the input arrive as null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class GalroTixPreviewResult(
        val body: String? = null,
        val isViewable: Boolean? = null,
        val publishDateTime: String? = null,
        val relatedStocks: List<GalroTixPreviewRelatedStockResult>? = null,
        val reportId: String? = null,
        val subtitle: String? = null,
        val title: String? = null,
        val totalPage: Int? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
