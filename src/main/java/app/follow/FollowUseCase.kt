/*
 * Fetches follow results from the injected FollowRepository in invoke and supplies one
 * FollowListMapper, reused on every translator access, to convert them. The class is open, unlike
 * the settings use case, so it can be subclassed.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.Follow
import jp.ne.alravel.sasanqua.models.FollowResult
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class FollowUseCase(override val kodein: Kodein):
    UseCase<List<FollowResult>, List<Follow>, FollowListMapper>, KodeinAware {

    private val followMapper: FollowListMapper = FollowListMapper()

    private val repository: FollowRepository by instance()

    override suspend fun invoke(): List<FollowResult> {
        return repository.fetchFollows()
    }

    override val translator: FollowListMapper get() {
        return followMapper
    }
}
