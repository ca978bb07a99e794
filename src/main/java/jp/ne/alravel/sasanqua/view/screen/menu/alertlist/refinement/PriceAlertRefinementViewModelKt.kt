/*
 * Maps each selection emission to a display string: the selected names joined by the comma
 * resource.
 */
@file:JvmName("PriceAlertRefinementViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import android.content.Context

import io.reactivex.Observable

import jp.ne.alravel.sasanqua.R

fun PriceAlertRefinementViewModel.summarizeSelectedNames(context: Context): Observable<String> {
    return selectionSubject.map {
        val names = it.value?.map { item -> item.name }
        // A null value and an empty list both give the default name.
        if (names.isNullOrEmpty()) {
            context.getString(R.string.refinement_section_name_default)
        } else {
            names.joinToString(context.getString(R.string.common_comma))
        }
    }
}
