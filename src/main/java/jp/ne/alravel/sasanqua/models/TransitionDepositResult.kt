/*
 * Wraps a successful deposit-transition response: a base date string plus a nullable list of
 * TransitionDepositDetail rows. Its mock gives the date in year-month-day form with hyphens,
 * unlike the detail's six-digit month, and returns an empty list rather than null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
  リクエストが成功した場合の入金推移画面(TransitionDepositResult)データクラス
 */
data class TransitionDepositResult(
    /** 基準日*/
    val baseDate: String? = null,

    /** 入金推移リスト*/
    val transitionDepositList: List<TransitionDepositDetail>? = null
) : Serializable {
    companion object {
        /**
         * Same fixed serialization version as the detail class, since both are serialized
         * together.
         */
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * [TransitionDepositResult]のサンプルデータ取得のためのメソッド
 */
fun TransitionDepositResult.makeMockInstance(): TransitionDepositResult =
    TransitionDepositResult(
        "2022-01-05",
        emptyList()
    )
