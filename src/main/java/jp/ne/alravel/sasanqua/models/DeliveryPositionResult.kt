/*
 * Serializable wrapper around a nullable list of DeliverySelectionResult, null by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DeliveryPositionResult(
    val selections: List<DeliverySelectionResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
