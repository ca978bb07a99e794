/*
 * Derives display labels from the refinement state's subjects. Each emission maps to a new string,
 * and the default label takes over when the selection is null or empty.
 */
@file:JvmName("StockRefinementViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable

/**
 * 口座種別ラベルラベル生成
 *
 * 口座種別が選択されている場合
 * 口座種別ラベルが`,`区切り時のテキストを返す。
 *
 * 口座種別が未選択状態の場合
 *
 * 初期ラベルが返す。
 */
fun CyveTraRefinementState.depositTypesLabel(context: Context): Observable<String> = depositTypeSubject.map {
    val items = it.value?.map {
        it.getLocalizedName(context)
    }
    // isNullOrEmpty covers both a null wrapped value and an empty selection.
    if (items.isNullOrEmpty()) context.getString(R.string.refinement_section_name_default)
    else items.joinToString(context.getString(R.string.common_comma))
}

/**
 * 絞込ラベル生成
 *
 * 銘柄が選択されている場合
 * 絞込ラベルが`,`区切り時のテキストを返す。
 *
 * 銘柄未選択状態の場合
 *
 * 初期ラベルが返す。
 */
fun CyveTraRefinementState.name(context: Context): Observable<String> = stockInfoSubject.map {
    val items = it.value?.map {
        it.name
    }
    // Stock labels use each item's name as is, with no localization.
    if (items.isNullOrEmpty()) context.getString(R.string.refinement_section_name_default)
    else items.joinToString(context.getString(R.string.common_comma))
}
