/*
 * Pairs a security code with its listing exchange, both nullable and Serializable, and supplies a
 * fixed sample instance built from code and ExchangeType.TSE.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * 該当レポートに紐づく関連銘柄一覧取得結果
 */
data class RelatedStockResult(
    /** 証券コード */
    val code: String? = null,

    /** 上場市場 */
    val exchange: ExchangeType? = null,
    ) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

}

/**
 * テスト用のモックインスタンスを生成する
 */
fun RelatedStockResult.makeMockInstance(): RelatedStockResult {
    return RelatedStockResult("6541", ExchangeType.TSE)
}
