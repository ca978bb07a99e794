/*
 * Holds the announcement detail state as subjects, so subscribers get the latest value. The date
 * and type start as null, the page list as empty and the flags as false until the presenter binds
 * an announcement.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType
import jp.ne.alravel.sasanqua.models.ExternalLink
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject
import java.util.Date

class AnnouncementDetailViewModel() {
    val id = createOptionalStringSubject()

    val title = createOptionalStringSubject()

    val body = createOptionalStringSubject()

    /** お知らせ配信日 */
    val announceDateTime = createOptionalSubject<Date>(null)

    /** 表示タイプ */
    val displayType = createOptionalSubject<AnnouncementDisplayType>(null)

    /** 関連URL */
    val externalPages: BehaviorSubject<List<ExternalLink>> = BehaviorSubject.createDefault(emptyList())

    /** 既読か */
    val read = createBooleanSubject(false)

    /** 重要なお知らせ */
    val important = createBooleanSubject(false)

    /** お知らせダイアログを表示するか */
    val showAnnouncementModal = createBooleanSubject(false)

    /**
     * A new stream is built on each read. It maps the page list to whether it is non-empty, so it
     * gives false until a non-empty list is bound.
     */
    val showExternalPage: Observable<Boolean>
        get() = externalPages.map { it.isNotEmpty() }
}
