package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 関数をスムーススクローラーのファクトリとして設定する
 */
fun CustomSmoothScrollerLinearLayoutManager.setScrollerFactory(factory: (Context) -> LinearSmoothScroller) = setSmoothScrollerFactory(factory)
