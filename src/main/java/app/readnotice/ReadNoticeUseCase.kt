/*
 * Records a notice as read. The notice's category is mapped to a priority, the id and priority are
 * saved through the repository obtained from Kodein, and the cache holder is stored again with its
 * current contents. The output needs no conversion, so the translator is a single identity
 * instance created once.
 */
package app.readnotice

import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.ReadNotice
import jp.ne.alravel.sasanqua.repository.ReadNoticeRepository
import jp.ne.alravel.sasanqua.service.NoticeForAppCacheHolder
import jp.ne.alravel.sasanqua.usecase.protocol.SyncUseCase
import notice.usecase.CategoryToPriorityMapper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class ReadNoticeUseCase(override val kodein: Kodein) : SyncUseCase<Pair<String, NoticeCategory>, Unit, Unit, IdentityProtocol<Unit>>, KodeinAware {
    private val readNoticeRepository: ReadNoticeRepository by instance()
    private val cacheHolder: NoticeForAppCacheHolder by instance()
    private val priorityMapper = CategoryToPriorityMapper()

    /** 既読 お知らせ保存 */
    override fun invoke(request: Pair<String, NoticeCategory>) {
        // A category the mapper cannot map ends the call early, so nothing is saved and the cache
        // is not touched.
        val priority = priorityMapper.map(request.second) ?: return
        val noticeId = request.first
        val readNotice = ReadNotice(noticeId, priority)
        readNoticeRepository.markNoticeRead(readNotice)
        // 現在のキャッシュ内容（無ければ空リスト）を再保存する
        cacheHolder.store(cacheHolder.load(null).value ?: listOf())
    }

    /**
     * 渡し用
     */
    private val output = IdentityProtocol<Unit>()

    /**
     * 変換無さなのでそのまま渡し
     */
    override val translator: IdentityProtocol<Unit> get() = output

    /** Marks the notice read, under the name the notice screen calls it by. */
    fun saveReadNotice(request: Pair<String, NoticeCategory>) = execute(request)
}
