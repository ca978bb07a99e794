/*
 * Turns each RatioState into its host fragment so the picker's number pad can register.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio

import androidx.fragment.app.Fragment
import io.reactivex.Observable

fun Observable<RatioState>.parentFragment(): Observable<Fragment> = map {
    it.parentFragment
}
