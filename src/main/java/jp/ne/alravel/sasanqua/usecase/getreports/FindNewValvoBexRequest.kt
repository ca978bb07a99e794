package jp.ne.alravel.sasanqua.usecase.getreports

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.MarketReportViewType

/**
 * 相場分析レポートの検索リクエスト。
 *
 * @property isOnlyViewable 閲覧可能なレポートのみを返すかどうか。
 * @property page ページ番号。
 * @property pageSize 1ページあたりの要素数。
 * @property reportType 検索するレポートのタイプ。
 */
data class FindNewValvoBexRequest(
    val isOnlyViewable: Boolean?,
    val page: Int? = null,
    val pageSize: Int? = null,
    val reportType: MarketReportViewType? = null
) : Serializable {
    /**
     * Fixed so Java serialization accepts instances as the same class version; changing fields may
     * still break deserialization.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
