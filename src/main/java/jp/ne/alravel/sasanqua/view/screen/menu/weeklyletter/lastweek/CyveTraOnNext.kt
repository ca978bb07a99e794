/*
 * Same forwarding as CyveTraLosersOnNext: every Boolean passed in is pushed to the Subject.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.Subject

class CyveTraOnNext(private val subject: Subject<Boolean>) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        subject.onNext(p1)
    }

}
