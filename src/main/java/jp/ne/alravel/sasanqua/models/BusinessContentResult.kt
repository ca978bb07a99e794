/*
 * Holds one free-text business outline, serializable and nullable. The mock returns a fixed sample
 * text.
 */
package jp.ne.alravel.sasanqua.models

data class BusinessContentResult(
    val outline: String? = null
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}


fun BusinessContentResult.makeMockInstance(): BusinessContentResult {
    return BusinessContentResult(
        outline = "世界中の企業や消費者に...元建てカード決済の事業を開始した。（2022/03/31）"
    )
}
