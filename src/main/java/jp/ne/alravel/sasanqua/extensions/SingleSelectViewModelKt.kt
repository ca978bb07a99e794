/*
 * Keeps a single-select control on an enabled item. It reads the enabled map, keeps the current
 * selection while both it and lastSelected are enabled, and otherwise selects defaultValue or the
 * first available item.
 */
package jp.ne.alravel.sasanqua.extensions

import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.SingleSelectViewModel

fun <T> SingleSelectViewModel<T>.selectAvailableItem(defaultValue: T, lastSelected: T) {
    val enabledMap = allEnabledMap.blockingLatestNonNull()
    val lastSelectedIndex = indexOf(lastSelected)
    val lastSelectable = (lastSelectedIndex == null || lastSelectedIndex != -1) && (enabledMap[lastSelectedIndex] == true)

    // Skip if the selected one is still selectable.
    if (selectedIndex.someValue != -1 && enabledMap[selectedIndex.someValue] == true && lastSelectable) {
        return
    }

    // Fall back to the default value, else to the first available item.
    val defaultIndex = indexOf(defaultValue)
    if (defaultIndex == null || defaultIndex == -1 || enabledMap[defaultIndex] != true) {
        // Unlike the default check, an index missing from enabledMap counts as available here,
        // because only an explicit false excludes it; if no item qualifies, the selection is left
        // unchanged.
        val firstAvailIndex = itemList.someValue.indices.firstOrNull { enabledMap[it] != false }
        if (firstAvailIndex != null) select(firstAvailIndex)
    } else {
        select(defaultIndex)
    }
}
