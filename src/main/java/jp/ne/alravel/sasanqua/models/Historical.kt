/*
 * Holds one closing-price record with its date and time, and builds a fixed sample of it. Every
 * field is nullable and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

/**
 * 履歴.
 */
data class Historical(
    /** 終値. */
    val close: String? = null,
    /** 日付. */
    val date: String? = null,
    /** 時刻. */
    val time: LocalTime? = null
): Serializable {
    companion object {
        /**
         * Java serialization checks this fixed version instead of one it computes from the class
         * shape.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * Historicalデモデータ作成.
 */
fun Historical.makeMockInstance(): Historical {
    // The receiver's fields are never read, so every call gives the same sample.
    return Historical(
        "509",
        "2021-11-02",
        LocalTime.parse("15:00:00")
    )
}
