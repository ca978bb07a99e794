package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ApplicationPropertyService
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object ApplicationPropertyServiceFactory :
        (k_2<*>) -> ApplicationPropertyService {
    override fun invoke(
            ctx: k_2<*>
    ): ApplicationPropertyService {
        // The container is handed over as is; this factory resolves nothing.
        return ApplicationPropertyService(ctx.kodein)
    }
}
