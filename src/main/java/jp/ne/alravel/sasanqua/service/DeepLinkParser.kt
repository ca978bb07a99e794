package jp.ne.alravel.sasanqua.service

import android.net.Uri

/**
 * Deep-link parser for the app's own custom-scheme routes.
 *
 * Extracts an `id` query parameter from URIs matching specific paths:
 * - `/news`   → news item id
 * - `/report` → report item id
 */
object DeepLinkParser {
    /** The parser itself, under the name some screens reach it by. */
    val instance: DeepLinkParser get() = this

    private fun getQueryId(uri: Uri): String? {
        // Null when the id parameter is absent, even if the path matched.
        return uri.getQueryParameter("id")
    }

    private fun matchesPath(uri: Uri, path: String): Boolean {
        // The path must equal exactly, so a trailing slash or an extra segment gives no match.
        return uri.scheme == "fintos" &&
               uri.host == "app" &&
               uri.path == path
    }

    /**
     * Returns `id` when [uri] is a news deep link, otherwise `null`.
     */
    fun getNewsId(uri: Uri): String? {
        // Null covers both a non-matching URI and a missing id, so callers cannot tell them apart.
        return if (matchesPath(uri, "/news")) getQueryId(uri) else null
    }

    /**
     * Returns `id` when [uri] is a report deep link, otherwise `null`.
     */
    fun getReportId(uri: Uri): String? {
        return if (matchesPath(uri, "/report")) getQueryId(uri) else null
    }
}
