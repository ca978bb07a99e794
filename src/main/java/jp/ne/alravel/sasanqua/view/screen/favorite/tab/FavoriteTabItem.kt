/*
 * Tab with a fixed index and a boolean subject, seeded from selected, that emits its selection.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import simplex.laguna.core.rx.createBooleanSubject

/**
 * お気に入りタブアイテム
 */
class FavoriteTabItem(val index: Int, selected: Boolean = false) {
    val selectedSubject = selected.createBooleanSubject()

    val selected get() = selectedSubject
}
