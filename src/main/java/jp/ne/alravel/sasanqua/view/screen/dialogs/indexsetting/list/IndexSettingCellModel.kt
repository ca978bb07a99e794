package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list

import android.content.Context
import io.reactivex.Observable

/** The list item under the name the presenter and screens use. */
typealias IndexSettingCellModel = IndexSettingItem

/**
 * Maps each emitted item to its name.
 */
fun Observable<IndexSettingItem>.nameObservable(context: Context): Observable<String> = map {
    it.name
}
