/*
 * Declares suspending fetches of the version name and code, both as String, and of support version
 * info.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.SupportVersionInfoResult

interface VersionRepository {
    suspend fun fetchVersionName(): String

    suspend fun fetchSupportVersionInfo(): SupportVersionInfoResult

    suspend fun fetchVersionCode(): String
}
