/*
 * Fetches the version name string from the injected SystemRepository and supplies a translator
 * that turns that string into an AppService.
 */
package app.service

import jp.ne.alravel.sasanqua.models.AppService
import jp.ne.alravel.sasanqua.repository.SystemRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * SystemRepositoryから取得した文字列をAppServiceに変換するUseCase
 */
class AppServiceUseCase(override val kodein: Kodein) : UseCase<String, AppService, StringToAppService>, KodeinAware {
    /**
     * Resolved from the Kodein container passed to the constructor.
     */
    private val repository : SystemRepository by instance()

    override suspend fun invoke(): String = repository.fetchVersionName()

    /**
     * Each read builds a new translator.
     */
    override val translator: StringToAppService
        get() = StringToAppService()
}
