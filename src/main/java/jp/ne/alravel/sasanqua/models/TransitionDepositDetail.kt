/*
 * Holds one month of deposit-transition data, a base month and a total amount, both kept as
 * nullable strings rather than numbers. The mock extension fills the month with a six-digit
 * year-month string and the total with "2103000".
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
  リクエストが成功した場合の入金推移画面(TransitionDepositDetail)データクラス
 */
data class TransitionDepositDetail(
    /** 基準年月*/
    val baseMonth: String? = null,

    /** 合計入金金額*/
    val totalValue: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * [TransitionDepositDetail]のサンプルデータ取得のためのメソッド
 */
fun TransitionDepositDetail.makeMockInstance(): TransitionDepositDetail =
    TransitionDepositDetail(
        "202201",
        "2103000"
    )
