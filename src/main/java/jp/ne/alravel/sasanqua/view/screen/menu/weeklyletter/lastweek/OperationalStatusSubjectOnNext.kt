package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject

/**
 * Each Boolean is forwarded directly to the given BehaviorSubject's onNext.
 */
private class OperationalStatusSubjectOnNext(
    subject: BehaviorSubject<Boolean>
) : (Boolean) -> Unit by subject::onNext
