package jp.ne.alravel.sasanqua.usecase.getnotice

import jp.ne.alravel.sasanqua.models.Notice
import jp.ne.alravel.sasanqua.models.NoticeResult
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import notice.NoticeTranslator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * One notice by id, for the notice detail opened from a push message. Same mapping as the notice
 * list (NoticeUseCase), one item instead of a list.
 */
class GetNoticeUseCase(override val kodein: Kodein) :
    RequestableUseCase<String, NoticeResult, Notice, NoticeTranslator>, KodeinAware {

    private val userRepository: UserRepository by instance()

    override val translator: NoticeTranslator = NoticeTranslator()

    override suspend fun invoke(request: String): NoticeResult = userRepository.fetchNotice(request)
}
