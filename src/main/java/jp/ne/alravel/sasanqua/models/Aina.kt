/*
 * Serializable data holder whose four fields are all nullable and default to null, so any subset
 * can be given. The messages field holds a list of Mina.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class Aina(
    /** コード */
    val internalId: String? = null,
    /** 投資家ランク */
    val investorRank: String? = null,
    /** メッセージ */
    val messages: List<Mina>? = null,
    /** ステータス */
    val statusCode: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
