package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 株式・REIT・国内ETF 概算取得サマリ.
 *
 * @property orderAmount 新規建玉概算取得（即時配信）.
 * @property positionAmount 保有建玉概算取得（即時配信）.
 * @property positions 銘柄保有情報リスト.
 */
data class StockAssetSummaryResultV2(
  val orderAmount: String? = null,
  val positionAmount: String? = null,
  val positions: List<StockHoldingResult>? = null
) : Serializable {
  /**
   * Serializing writes every element of positions, so StockHoldingResult must also be
   * Serializable.
   */
  companion object {
    /** serialVersionUID. */
    private const val serialVersionUID = 1L
  }
}
