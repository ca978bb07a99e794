/*
 * Serializable news entry with a required id, title and dateTime string and an optional body and
 * stock codes. It also has a factory that returns fixed sample data.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NewsResult(
    val body: String? = null,
    val codes: List<String>? = null,
    val dateTime: String,
    val id: String,
    val title: String
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores the receiver and returns fixed sample values. The codes list is empty rather than null,
 * and dateTime stays a plain string.
 */
fun NewsResult.makeMockInstance(): NewsResult {
    return NewsResult(
        body = "うだるような暑さが続くなか、汗などによる...",
        codes = emptyList<String>(),
        dateTime = "2021-12-02 15:00:00",
        id = "1234",
        title = "花王「メリット」さらっと一位。抜群の安定感光る"
    )
}
