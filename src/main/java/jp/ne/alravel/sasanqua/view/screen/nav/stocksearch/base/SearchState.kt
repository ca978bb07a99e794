package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

/**
 * 株式検索の状態
 */
sealed class SearchState {
    /** 最近の検索履歴を表示する状態  */
    object HistoryState : SearchState()

    /** 文字列でキーワード検索する状態  */
    class KeywordState(val keyword: String) : SearchState()

    /** その他の初期状態 */
    object EmptyState : SearchState()
}
