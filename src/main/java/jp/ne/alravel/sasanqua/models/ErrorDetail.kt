/*
 * Holds one error with a required code and message; doubleRequestToken and field are optional and
 * default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ErrorDetail (
    val code: String,
    val doubleRequestToken: String? = null,
    val field: String? = null,
    val message: String
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
