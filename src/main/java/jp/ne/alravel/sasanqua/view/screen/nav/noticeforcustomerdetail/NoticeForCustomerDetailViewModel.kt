/*
 * Holds the notice detail screen's state as BehaviorSubjects, which replay their latest value to
 * each new subscriber: title and URL strings, a loading flag, the fetched result, and a flag for
 * related pages. Extension functions elsewhere derive display streams from these subjects.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.NoticeForCustomerDetailResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject

class NoticeForCustomerDetailViewModel {
    val titleSubject: BehaviorSubject<RxOptional<String>> = createOptionalStringSubject()
    val urlSubject: BehaviorSubject<RxOptional<String>> = createOptionalStringSubject()
    val loadingSubject: BehaviorSubject<Boolean> = createBooleanSubject()
    val resultSubject: BehaviorSubject<RxOptional<NoticeForCustomerDetailResult>> = createOptionalSubject()
    val showRelatedSubject: BehaviorSubject<Boolean> = createBooleanSubject()
}
