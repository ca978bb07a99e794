/*
 * Derives the modal's display streams from the announcement subject. Each extension maps a missing
 * announcement or a missing field to a default value, so views always get a value.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable

fun AnnouncementSubjectHolder.isImportant(): Observable<Boolean> =
    subject.mapOptional { it?.isImportant }.mapBooleanOrDefault(false)

fun AnnouncementSubjectHolder.noticeBody(): Observable<String> =
    subject.mapOptional { it?.body }.mapStringOrDefault()

fun AnnouncementSubjectHolder.noticeTitle(): Observable<String> =
    subject.mapOptional { it?.title }.mapStringOrDefault()

/**
 * The date is formatted with a pattern from resources; when no value results, a separate default
 * string resource is shown.
 */
fun AnnouncementSubjectHolder.noticeTime(context: Context): Observable<String> =
    subject.mapOptional { DateFormatter.format(it?.announceDateTime, context.getString(R.string.date_pattern_yyyymdhmm)) }
        .mapStringOrDefault(context.getString(R.string.date_format_yyyymmddhhmm_default))
