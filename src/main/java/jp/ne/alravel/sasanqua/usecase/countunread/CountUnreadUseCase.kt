package jp.ne.alravel.sasanqua.usecase.countunread

import app.notice.ReadNoticeListUseCase
import app.readnotice.IdentityProtocol
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import notice.NoticeUseCase
import notice.fetchShortTimeoutNotices
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * The number of app notices not yet read, for the menu badge. A notice counts as read when its
 * (original id, category) pair is stored as read; a notice without either is not counted.
 */
open class CountUnreadUseCase(override val kodein: Kodein) :
    UseCase<Int, Int, IdentityProtocol<Int>>, KodeinAware {

    private val noticeUseCase: NoticeUseCase by instance()
    private val readNoticeListUseCase: ReadNoticeListUseCase by instance()

    override val translator: IdentityProtocol<Int> = IdentityProtocol()

    override suspend fun invoke(): Int {
        val notices = noticeUseCase.fetchShortTimeoutNotices()
        val read = readNoticeListUseCase.execute(Unit).toSet()
        return notices.count { notice ->
            val id = notice.originalId ?: return@count false
            val category = notice.category ?: return@count false
            (id to category) !in read
        }
    }
}
