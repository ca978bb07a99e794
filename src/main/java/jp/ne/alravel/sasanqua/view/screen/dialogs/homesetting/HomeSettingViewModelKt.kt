/*
 * Counts the visible rows and publishes that count to visibleCount.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting

internal fun HomeSettingViewModel.countVisible(): Int {
    return items.currentItems.filter { it.isVisible }.size
}

internal fun HomeSettingViewModel.checkUpdateVisibleCount() {
    visibleCount.onNext(countVisible())
}
