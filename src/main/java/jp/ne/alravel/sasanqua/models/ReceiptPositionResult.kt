/*
 * Serializable wrapper for a list of selections. The list is null when none are given, which
 * differs from an empty list.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ReceiptPositionResult (
        val selections: List<ReceiptSelectionResult>? = null
): Serializable{
    companion object {
        private const val serialVersionUID = 1L
    }
}
