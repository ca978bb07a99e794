/*
 * Carries report data as nullable immutable values, with author as a list of strings and the date
 * kept as text.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class GalroTixResult(
    val author: List<String>? = null,
    val publishDateTime: String? = null,
    val reportId: String? = null,
    val title: String? = null
): Serializable {

    companion object {
        /**
         * Pins the Java serialization version of this class at 1.
         */
        private const val serialVersionUID: Long = 1
    }

}

/** Returns a fixed sample instance. */
fun GalroTixResult.makeMockInstance(): GalroTixResult = GalroTixResult(
    author = listOf(),
    publishDateTime = "2021-12-02 15:00:00",
    reportId = "368088",
    title = "伊藤園第1種優先株式 (25935 JP) (Rating情報) - Deep Dive Sessions #99：中計のすすめ"
)
