package jp.ne.alravel.sasanqua.view.screen.favorite.pager

/**
 * お気に入り画面の表示タイプ
 */
enum class FavoriteViewType {
    // 日本株
    DOMESTIC_STOCK,

    // 外国株
    FOREIGN_STOCK;
}
