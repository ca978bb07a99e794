package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * [LinearSmoothScroller]を継承したクラスです。
 *
 * スムーズにスクロールさせながらアイテムの中央に持っていくことができます。
 *
 *
 * [LinearSmoothScroller.calculateDtToFit]をオーバライドすることで実現しています。
 *
 * @param context [Context]
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * スクロールさせる位置を計算する。
     *
     *
     * アイテムの中央が[RecyclerView]の中央に合うように計算します。
     *
     * @param viewStart  アイテムのStart位置
     * @param viewEnd    アイテムのEnd位置
     * @param boxStart   [RecyclerView]のStart位置
     * @param boxEnd     [RecyclerView]のEnd位置
     * @param snapPref   未使用
     * @return スクロールさせる位置
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPref: Int): Int {
        // Moves the item's centre onto the box's centre, and snapPref is ignored. For a box of
        // 0..1000 and an item of 100..300, this gives (-100 + 700) / 2 = 300, moving the centre
        // from 200 to 500.
        return (boxStart - viewStart + (boxEnd - viewEnd)) / 2
    }
}
