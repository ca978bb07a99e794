/*
 * Holds the data returned by a successful transferable-securities query: an optional list of
 * detail rows and an optional total, both null by default. The makeMockInstance extension ignores
 * its receiver and builds new sample data with no details and a total of 2167200.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
  リクエストが成功した場合の振替限度額照会画面(TransferableSecuritiesResult)データクラス
 */
data class TransferableSecuritiesResult (
    /** 明細*/
    val details: List<TransferableSecuritiesDetailResult>? = null,

    /** 代用評価額合計*/
    val totalSubstituteValue: Long? = null
) : Serializable {
    companion object {
        /**
         * Fixed serialVersionUID for java.io.Serializable, so a serialized instance stays readable
         * only while this value and the field layout match.
         */
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * [TransferableSecuritiesResult]のサンプルデータ取得のためのメソッド
 */
fun TransferableSecuritiesResult.makeMockInstance(): TransferableSecuritiesResult =
    TransferableSecuritiesResult(
        null,
        2167200
    )
