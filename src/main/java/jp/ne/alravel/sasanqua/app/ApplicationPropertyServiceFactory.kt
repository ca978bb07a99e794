/*
 * Creates an ApplicationPropertyService from the Kodein container when this object is invoked as a
 * binding function.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ApplicationPropertyService
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object ApplicationPropertyServiceFactory :
        (NoArgSimpleBindingKodein<*>) -> ApplicationPropertyService {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): ApplicationPropertyService {
        // No dependency is resolved here; only the container is passed on.
        return ApplicationPropertyService(ctx.kodein)
    }
}
