/*
 * Returns a fixed sample article marked important, ignoring the receiver. The arguments follow
 * ArticleResult's constructor order.
 */
package jp.ne.alravel.sasanqua.models

fun ArticleResult.makeMockInstance():ArticleResult {
    return ArticleResult(
        "1246",
        "Example!編集部",
        true,
        "2021-12-02 15:00:00",
        "https://media.news.example/image/iStock-815165952.jpg",
        "【速報】決算レポート紹介：ソニー、日本郵船、ニトリ､ツルハ、伊藤忠テクノなど"
    )
}
