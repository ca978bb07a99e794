/*
 * Sends each WRAP flag to the held BehaviorSubject through onNext, replacing the value it replays
 * to new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

/*
WRAPの値をsubjectへ流す
*/
class AssetWrapSubjectForwarder(
    private val subject: BehaviorSubject<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean): Unit = subject.onNext(value)
}
