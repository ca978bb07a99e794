package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Each Boolean is forwarded directly to the given a_2's onNext.
 */
private class WeeklyOrderedListSubjectOnNext(
    subject: a_2<Boolean>
) : (Boolean) -> Unit by subject::onNext
