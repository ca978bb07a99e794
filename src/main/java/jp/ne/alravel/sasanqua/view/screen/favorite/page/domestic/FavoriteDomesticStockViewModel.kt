/*
 * Holds the domestic favorite-stock page state: a sectioned list of row items, a loaded flag and
 * selection subjects. updatePrice sends each incoming Quick price to the matching rows already in
 * the list. It reads the list's current items at call time, so a price that arrives before its row
 * is added is not applied.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic

import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import list.RowItem
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.newOptionalSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class FavoriteDomesticStockViewModel {
    /**
     * 選択中の銘柄を示す Subject
     */
    val selectedIndex = newOptionalSubject<Int>()

    val list = SectionedBindingListViewModel<RowItem>()

    /**
     * 初回読み込みが完了しているかどうかを示す
     */
    val loaded = createBooleanSubject()

    /**
     * Returns the same subject as loaded, so both names see the same emissions.
     */
    val favoriteStockLoaded get() = loaded

    /**
     * 選択中のコード
     */
    private val selectedCode = createOptionalSubject<String>(null)

    /**
     * Quick の銘柄詳細の更新に伴って、表示中のお気に入り銘柄の Cell を更新する
     * @param quickCode Quick の銘柄コード
     */
    fun updatePrice(quickCode: String, price: QuickListPrice) {
        // Only DomesticFavoriteStockCellModel rows take prices; any other RowItem in the list is
        // skipped.
        val cells = list.currentItems.filterIsInstance<DomesticFavoriteStockCellModel>()
        // Every cell whose data yields the same quick code is updated, so duplicate rows for one
        // stock all change. A code with no matching row does nothing.
        cells.filter { it.data.quickCode() == quickCode }
            .forEach { it.applyPrice(price) }
    }
}
