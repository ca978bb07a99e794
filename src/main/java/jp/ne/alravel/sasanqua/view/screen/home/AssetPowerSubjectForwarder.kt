/*
 * Forwards each POWER flag to the held BehaviorSubject via onNext; later subscribers receive the
 * most recent flag.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

/*
POWERの値をsubjectへ流す
*/
class AssetPowerSubjectForwarder(
    private val subject: BehaviorSubject<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        subject.onNext(value)
    }
}
