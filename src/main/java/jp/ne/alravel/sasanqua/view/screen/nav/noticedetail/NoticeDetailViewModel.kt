/*
 * Holds the notice detail state as Rx subjects that the screen subscribes to. The optional
 * subjects start empty, isImportant starts as false, and the link section's visibility is derived
 * from the page list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticedetail

import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.ExternalPage
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createSubject

class NoticeDetailViewModel {
    var category: NoticeCategory? = null

    val noticeTimeSubject = createOptionalSubject<Date>(null)
    val noticeBodySubject = createOptionalSubject<String>(null)
    val noticeTitleSubject = createOptionalSubject<String>(null)
    val isImportant: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val externalPages = createSubject<List<ExternalPage>>()
    /**
     * An empty page list maps to false; nothing emits until externalPages receives its first
     * value.
     */
    val showExternalPage = externalPages.map { it.isNotEmpty() }
}
