/*
 * Counts the rows whose visibility is on and publishes that number to countSubject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

fun IndexSettingViewModel.getSelectedCount(): Int = countSelected()

fun IndexSettingViewModel.refreshCount() {
    emitCount()
}

/**
 * Example: flags true, false and true give 2, and an empty list gives 0.
 */
private fun IndexSettingViewModel.countSelected(): Int = items.currentItems.filter {
    it.isVisible
}.count()

private fun IndexSettingViewModel.emitCount() {
    countSubject.onNext(countSelected())
}
