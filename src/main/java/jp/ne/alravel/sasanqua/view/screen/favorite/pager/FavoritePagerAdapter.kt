/*
 * Supplies ViewPager2 with 60 pages whose fragment type follows the view model's selected view
 * type. Each page is a domestic or foreign favorite fragment that gets a page index from position
 * % 20, so the same 20 groups repeat three times. Item IDs also depend on the selected type:
 * domestic pages use 0..19 and foreign pages use 20..39. This way, switching the type produces
 * different IDs for the same positions. The companion converts between positions and page indexes.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.FavoriteDomesticStockFragment
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.FavoriteForeignStockPageFragment

/**
 * お気に入り画面のタブ切り替えに使うページアダプタ
 */
class FavoritePagerAdapter(
        fragment: Fragment,
        private val vm: FavoritePagerViewModel
) : FragmentStateAdapter(fragment) {

    /**
     * フラグメントを返す
     *
     * @param position 表示する位置
     * @return 表示タイプに応じたフラグメント
     */
    override fun createFragment(position: Int): Fragment =
            when (vm.viewTypeSelect.selectedValue) {
                // selectedValue can be null, and that case falls through to the else branch, which
                // returns a bare Fragment.
                FavoriteViewType.DOMESTIC_STOCK -> {
                    FavoriteDomesticStockFragment().also {
                        it.arguments = Bundle().apply {
                            // The index is position % 20, so position 45 stores index 5 under this
                            // key.
                            putInt("FavoritePagerAdapter:favoritePageIndex", toPageIndex(position))
                        }
                    }
                }
                FavoriteViewType.FOREIGN_STOCK -> {
                    FavoriteForeignStockPageFragment().also {
                        it.arguments = Bundle().apply {
                            putInt("FavoritePagerAdapter:favoriteForeignPageIndex", toPageIndex(position))
                        }
                    }
                }
                else -> Fragment()
            }

    /**
     * アイテムIDを返す
     *
     * @param position 表示する位置
     * @return 表示タイプに応じたID
     */
    override fun getItemId(position: Int): Long {
        // Without a selected type there is no stable ID, so NO_ID is returned.
        val selectedValue = vm.viewTypeSelect.selectedValue ?: return RecyclerView.NO_ID
        return when (selectedValue) {
            FavoriteViewType.DOMESTIC_STOCK -> toPageIndex(position).toLong()
            // Foreign IDs are offset by 20, so position 45 yields ID 5 for the domestic type and
            // 25 for the foreign type, keeping the two types' fragments keyed apart.
            FavoriteViewType.FOREIGN_STOCK -> (toPageIndex(position) + 20).toLong()
        }
    }

    /**
     * 個数
     *
     * いくつ分タブが存在するかを設定
     *
     * @return 60
     */
    override fun getItemCount(): Int = 20 * 3

    /**
     * toPageIndex takes the remainder by 20 and toPagePosition adds 20. For example, index 3 maps
     * to position 23, which maps back to index 3. The two functions below are aliases of these.
     */
    companion object {
        /**
         * ページ位置を数字インデックスに変換する
         */
        fun toPageIndex(position: Int) = position % 20

        /**
         * 数字インデックスをページ位置に変換する
         */
        @Suppress("unused")
        fun toPagePosition(pageIndex: Int) = 20 + pageIndex

        fun pageToPosition(pageIndex: Int) = toPagePosition(pageIndex)

        fun positionToPage(position: Int) = toPageIndex(position)
    }
}
