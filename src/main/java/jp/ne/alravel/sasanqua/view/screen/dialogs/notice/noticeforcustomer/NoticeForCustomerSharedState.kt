/*
 * Holds the observable state shared between the notice loader and its views: the badge count, the
 * loaded notices, and completed and loading flags. Each BehaviorSubject replays its latest value
 * to new subscribers, so a view that attaches late still receives the current state.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.NoticeForCustomerContentResult
import jp.ne.alravel.sasanqua.view.components.tabview.BadgeCountHolder
import simplex.laguna.core.rx.createBooleanBehaviorSubject
import simplex.laguna.core.rx.createIntBehaviorSubject

class NoticeForCustomerSharedState: BadgeCountHolder {
    override var badgeCount: BehaviorSubject<Int> = createIntBehaviorSubject()
    /**
     * Starts as an empty list, so subscribers get a value at once before any load.
     */
    val contents: BehaviorSubject<List<NoticeForCustomerContentResult>> = BehaviorSubject.createDefault(emptyList())
    val completed: BehaviorSubject<Boolean> = createBooleanBehaviorSubject()
    val loading: BehaviorSubject<Boolean> = createBooleanBehaviorSubject()
}
