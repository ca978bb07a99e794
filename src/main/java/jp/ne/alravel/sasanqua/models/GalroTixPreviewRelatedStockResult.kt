/*
 * Serializable stock reference made of a code and an exchange, both nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

data class GalroTixPreviewRelatedStockResult(
        val code: String? = null,
        val exchange: ExchangeType? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
