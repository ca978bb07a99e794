/*
 * A use case that fetches notice results from the user repository for a category list and a flag.
 * It also holds a list translator that turns each result into a Notice. The repository is resolved
 * lazily from the Kodein container, so that container must bind a UserRepository.
 */
package notice

import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.Notice
import jp.ne.alravel.sasanqua.models.NoticeResult
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class NoticeUseCase(override val kodein: Kodein)
    : RequestableUseCase<Pair<List<NoticeCategory>, Boolean>, List<NoticeResult>, List<Notice>, ListTranslator<NoticeResult, Notice, NoticeTranslator>>, KodeinAware {

    private val userRepository: UserRepository by instance()

    override val translator: ListTranslator<NoticeResult, Notice, NoticeTranslator> =
            NoticeTranslator().asListTranslator()

    override suspend fun invoke(request: Pair<List<NoticeCategory>, Boolean>)
            : List<NoticeResult> {
        // The request pair is passed to the repository unchanged.
        return userRepository.fetchNotices(request)
    }
}
