/*
 * Turns the view model's visible count into its localized count string, pairing each emitted count
 * with the fixed limit of 10 that the presenter also checks.
 */
@file:JvmName("IndexSettingViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import android.content.Context

import io.reactivex.Observable

import jp.ne.alravel.sasanqua.R

fun IndexSettingViewModel.visibleCountText(context: Context): Observable<String> {
    return visibleCount.map {
        context.getString(
            R.string.index_setting_count, it, 10
        )
    }
}
