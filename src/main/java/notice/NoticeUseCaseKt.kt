/*
 * Runs the notice use case for a fixed set of five categories. shortTimeout, which defaults to
 * false, is passed as the second half of the request pair.
 */
package notice

import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.Notice

suspend fun NoticeUseCase.fetchShortTimeoutNotices(shortTimeout: Boolean = false): List<Notice> {
    return this.run(Pair(listOf(
            NoticeCategory.APP_NORMAL,
            NoticeCategory.APP_URGENT,
            NoticeCategory.PARTNER_LETTER,
            NoticeCategory.ONLINE_PLUS_DOCUMENT,
            NoticeCategory.REMOTE_CONSULTATION
    ), shortTimeout))
}
