/*
 * Builds a fixed sample ArticleDetailResult with all three related lists empty, ignoring the
 * receiver's own values.
 */
package jp.ne.alravel.sasanqua.models

fun ArticleDetailResult.makeMockInstance():ArticleDetailResult {
    return ArticleDetailResult(
        "390521",
        "Example!編集部",
        "https://dev.news.example/page/4302",
        "2021-12-02 15:00:00",
        listOf(),
        listOf(),
        listOf(),
        "【証券会社の投資判断】本日のレーティング・目標株価(11/15)"
    )
}
