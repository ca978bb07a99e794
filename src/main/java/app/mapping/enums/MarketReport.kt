/*
 * Maps market report view types to report types and checks whether a view is the browsable one.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.enums.ReportType

/**
 * 市場調査のレポート種別のマッピング
 *
 * @return ReportType
 */
fun MarketReportViewType.getReportType(): ReportType {
    return when (this) {
        // ALL_REPORTS and BROWSABLE_REPORTS share one report type.
        MarketReportViewType.ALL_REPORTS,
        MarketReportViewType.BROWSABLE_REPORTS -> ReportType.INVESTMENT_DECISION
        MarketReportViewType.INFORMATION -> ReportType.OTHER
    }
}

/**
 * ブラウザ閲覧可能レポートかの判定
 *
 * @return true: ブラウザ閲覧可, false: それ以外
 */
fun MarketReportViewType?.isBrowsableReport(): Boolean {
    // A null receiver is never equal to BROWSABLE_REPORTS, so it returns false.
    return this == MarketReportViewType.BROWSABLE_REPORTS
}
