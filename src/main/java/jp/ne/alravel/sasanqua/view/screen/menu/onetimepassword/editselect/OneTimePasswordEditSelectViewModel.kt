/*
 * Holds the one-time password entries in a subject that the presenter pushes into, and derives
 * from that subject whether the list is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editselect

import io.reactivex.Observable
import io.reactivex.subjects.Subject
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import simplex.laguna.core.rx.createSubject

class OneTimePasswordEditSelectViewModel {
    val oneTimePasswordList: Subject<List<OneTimePasswordInfo>> = createSubject()
    val isOneTimePasswordEmpty: Observable<Boolean> = oneTimePasswordList.map { it.isEmpty() }
}
