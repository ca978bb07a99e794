/*
 * Serializable account status record. Every field is nullable and defaults to null, so a response
 * missing any field still builds an instance. The three open flags are nullable Booleans, so an
 * unknown state stays distinct from false.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 口座状況データ
 */
data class AccountStatusResult(
    /** お客様コード */
    val accountId: String? = null,
    /** 支店コード */
    val branchCode: String? = null,
    /** 口座区分 */
    val brokerageAccountType: String? = null,
    /** 顧客ランク */
    val investorRank: String? = null,
    /** 外国証券口座開設状態　true:口座開設済、false：口座未開設 */
    val isForeignOpen: Boolean? = null,
    /** 信用口座開設状態　true:口座開設済、false：口座未開設 */
    val isMarginOpen: Boolean? = null,
    /** ファンドラップ口座開設状態　true:口座開設済、false：口座未開設 */
    val isWrapOpen: Boolean? = null,
    /** 最終ログイン日時 */
    val lastLoginDate: String? = null,
    /** 顧客名 */
    val username: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
