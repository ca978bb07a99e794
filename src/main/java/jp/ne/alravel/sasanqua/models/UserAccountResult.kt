/*
 * Serializable account result with nullable identifiers, keys, branch, rank and profile, all
 * defaulting to null, so an empty instance is valid.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class UserAccountResult(
        // アカウントID
        val accountId: String? = null,
        // 支店コード
        val branchCode: String? = null,
        val cdKey: String? = null,
        // 暗号化されたユーザーID
        val encryptedUserId: String? = null,
        val hashKey: String? = null,
        // 投資家ランク
        val investorRank: String? = null,
        // ユーザーID
        val userId: String? = null,
        val userProfile: String? = null
) : Serializable {
    /**
     * A fixed version keeps serialization from depending on a computed one.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
