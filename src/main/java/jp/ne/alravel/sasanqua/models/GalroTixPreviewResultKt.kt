/*
 * Builds one fixed preview result for use as sample data. It has viewable Japanese body text
 * ending in an ellipsis, a "yyyy-MM-dd HH:mm:ss" timestamp string, no related stocks and 35 pages.
 */
@file:JvmName("GalroTixPreviewResultKt")

package jp.ne.alravel.sasanqua.models

fun GalroTixPreviewResult.makeMockInstance(): GalroTixPreviewResult {

    // An empty relatedStocks list, unlike null, lets callers iterate without a null check.
    return GalroTixPreviewResult(
            body = "DCFによる目標株価は---円と算定、(Rating情報)でカバレッジ開始する。\n\n過去の業績と中期経営計画：海外拡販と新製品開発の両輪による成長\n\n当社は90年代～07.8期まで高い成長を続けることができたが、08.8期～19.8期の営業利益成長は停滞していた。違いは新製品の貢献にある。07.8期以前は歯科用ダイヤバーと新製品眼科ナイフの拡販が貢献した。しかし、08.8期～19.8期は偽製品の対…",
            isViewable = true,
            publishDateTime = "2021-12-02 15:00:00",
            relatedStocks = emptyList(),
            reportId = "368088",
            subtitle = "中計に必要な99つの要素と対策が求められる99つの課題",
            title = "伊藤園第1種優先株式 (25935 JP) (Rating情報) - Deep Dive Sessions #99：中計のすすめ",
            totalPage = 35
    )
}
