/*
 * Turns the stock list held in a MarginSelectState into an observable display label, which is
 * recomputed each time stockListSubject emits.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import android.content.Context
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable

/**
 * 選択された銘柄のセクションの表記を取得する
 *
 * @param context コンテキスト
 * @return セクションの表記
 */
internal fun MarginSelectState.name(
    context: Context
): Observable<String> {
    // A list that is present but empty counts as no selection, so it also gets the default label.
    return stockListSubject
        .map { optionList ->
            // 選択された配列に文字列で連結したものを表示する。選択されていなければデフォルトの文字列
            optionList.value?.map { it.name }
                ?.takeIf { it.isNotEmpty() }
                ?.joinToString(context.getString(R.string.common_comma))
                ?: context.getString(R.string.refinement_section_name_default)
        }
}
