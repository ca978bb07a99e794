package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list

import android.content.Context
import io.reactivex.Observable as e_2

/** The list item under the name the presenter and screens use. */
typealias IndexSettingCellModel = IndexSettingItem

/**
 * Maps each emitted item to its name.
 */
fun e_2<IndexSettingItem>.nameObservable(context: Context): e_2<String> = map {
    it.name
}
