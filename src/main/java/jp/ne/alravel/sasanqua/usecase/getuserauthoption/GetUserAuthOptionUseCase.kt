package jp.ne.alravel.sasanqua.usecase.getuserauthoption

import app.readnotice.IdentityProtocol
import jp.ne.alravel.sasanqua.models.UserAuthOption
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * The logged-in user's authentication options; the first-login flow reads whether the initial
 * password still has to be changed. The server's answer needs no conversion.
 */
open class GetUserAuthOptionUseCase(override val kodein: Kodein) :
    UseCase<UserAuthOption, UserAuthOption, IdentityProtocol<UserAuthOption>>, KodeinAware {

    private val userRepository: UserRepository by instance()

    override val translator: IdentityProtocol<UserAuthOption> = IdentityProtocol()

    override suspend fun invoke(): UserAuthOption = userRepository.fetchUserAuthOption()
}
