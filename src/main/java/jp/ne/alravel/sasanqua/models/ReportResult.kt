/*
 * Describes one report in a report list: its categories, HTML body, posting time, related stocks,
 * ID, thumbnail URL and title. Every field is nullable so a partial payload still constructs.
 * relatedStocks reuses RelatedStockResult, which is also Serializable, so a whole report can go
 * through Java serialization.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * レポート一覧取得結果
 */
data class ReportResult(
    /** カテゴリー配列 */
    val categories: List<String>? = null,

    /** 本文(HTML) */
    val contentHtml: String? = null,

    /** 掲載日時<YYYY-MM-DD HH:MM:SS> */
    val dateTime: String? = null,

    /** 関連銘柄配列 */
    val relatedStocks: List<RelatedStockResult>? = null,

    /** レポートID */
    val reportId: String? = null,

    /** サムネイル画像URL */
    val thumbnailUrl: String? = null,

    /** タイトル */
    val title: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

}

/**
 * テスト用のモックインスタンスを生成する
 */
fun ReportResult.makeMockInstance(): ReportResult {
    // Arguments bind by position in the order categories, contentHtml, dateTime, relatedStocks,
    // reportId, thumbnailUrl, title. Both lists are empty rather than null, so code that reads
    // this sample gets lists with no items. The body includes inline strong tags, which exercises
    // HTML rendering.
    return ReportResult(
        emptyList(),
        "\u56fd\u5185\u4e3b\u8981\u4f01\u696d\u306e\u6c7a\u7b97\u306b\u3064\u3044\u3066\u3001\u30b5\u30f3\u30d7\u30eb\u793e\u306e\u30a2\u30ca\u30ea\u30b9\u30c8\u304c\u30ea\u30b5\u30fc\u30c1\u30ec\u30dd\u30fc\u30c8\u3067\u89e3\u8aac\u3044\u305f\u3057\u307e\u3059(<strong>\u203b\u30d7\u30ec\u30df\u30a2\u30e0\u30d7\u30e9\u30f3\u9650\u5b9a\u516c\u958b</strong>)\u3002\u8a18\u4e8b\u4e2d\u3067\u306f\u3001\u672c\u65e57:00\u307e\u3067\u306b\u767a\u884c\u3055\u308c\u305f\u6c7a\u7b97\u89e3\u8aac\u30ec\u30dd\u30fc\u30c8\u3092\u7d39\u4ecb\u3057\u307e\u3059(\u6642\u4fa1\u7dcf\u984d\u4e0a\u4f4d\u4f01\u696d\u306e\u307f)\u3002",
        "2021-12-02 15:00:00", emptyList(), "1246", "https://media.testing.example/image/iStock-815165952.jpg",
        "\u3010\u901f\u5831\u3011\u6c7a\u7b97\u30ec\u30dd\u30fc\u30c8\u7d39\u4ecb\uff1a\u30bd\u30cb\u30fc\u3001\u65e5\u672c\u90f5\u8239\u3001\u30cb\u30c8\u30ea\uff64\u30c4\u30eb\u30cf\u3001\u4f0a\u85e4\u5fe0\u30c6\u30af\u30ce\u306a\u3069"
    )
}
