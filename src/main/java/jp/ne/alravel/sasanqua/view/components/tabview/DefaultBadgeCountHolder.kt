package jp.ne.alravel.sasanqua.view.components.tabview

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createCountSubject

/**
 * Holder sẽ tự tạo subject cho badgeCount.
 */
class DefaultBadgeCountHolder : BadgeCountHolder {
    /**
     * The starting value comes from createCountSubject. getOrCreateBadgeHolder then pushes the
     * stored count into it.
     */
    override val badgeCount: BehaviorSubject<Int> = createCountSubject()
}
