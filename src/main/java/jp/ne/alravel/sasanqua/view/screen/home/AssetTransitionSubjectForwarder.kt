/*
 * Relays each asset transition flag into its BehaviorSubject, so observers get the newest value on
 * subscribing.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

/*
資産推移の値をsubjectへ流す
*/
class AssetTransitionSubjectForwarder(
    private val subject: BehaviorSubject<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean): Unit = subject.onNext(value)
}
