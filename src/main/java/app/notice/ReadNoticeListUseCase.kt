/*
 * A synchronous use case that reads the stored read notices from a repository obtained through
 * Kodein. invoke returns the raw ReadNotice models. The translator, built from
 * ReadNoticeKeyMapper, turns those models into pairs of String and NoticeCategory.
 */
package app.notice

import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.ReadNotice
import jp.ne.alravel.sasanqua.repository.ReadNoticeRepository
import jp.ne.alravel.sasanqua.usecase.protocol.SyncUseCase
import notice.usecase.ReadNoticeKeyMapper
import notice.ListTranslator
import notice.asListTranslator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ReadNoticeListUseCase(
    override val kodein: Kodein,
) : SyncUseCase<Unit, List<ReadNotice>,
    List<Pair<String, NoticeCategory>>,
    ListTranslator<ReadNotice, Pair<String, NoticeCategory>, ReadNoticeKeyMapper>
    >, KodeinAware {
    /**
     * Resolved lazily from the Kodein container on first access, not when the use case is built.
     */
    private val readNoticeRepository: ReadNoticeRepository by instance()
    /**
     * Built once per use case, so the translator getter returns the same instance on every call.
     */
    private val converter: ListTranslator<ReadNotice, Pair<String, NoticeCategory>, ReadNoticeKeyMapper> =
        ReadNoticeKeyMapper().asListTranslator()

    override val translator: ListTranslator<ReadNotice, Pair<String, NoticeCategory>, ReadNoticeKeyMapper>
        get() = converter

    override fun invoke(request: Unit): List<ReadNotice> {
        return readNoticeRepository.getReadNotices()
    }

    /** The read (id, category) keys, under the name the notice screen calls it by. */
    fun invokeObject(request: Unit): Any = execute(request)
}
