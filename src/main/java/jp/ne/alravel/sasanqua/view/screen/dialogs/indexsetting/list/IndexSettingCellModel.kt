package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list

import android.content.Context
import io.reactivex.Observable as e_2

/**
 * Maps each emitted item to its name.
 */
fun e_2<IndexSettingItem>.nameObservable(context: Context): e_2<String> = map {
    it.name
}
