/*
 * Creates a GlobalMessageQueueImpl for Kodein; unlike the other factories here, it needs nothing
 * from the container.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueueImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object GlobalMessageQueueFactory :
        (NoArgSimpleBindingKodein<*>) -> GlobalMessageQueueImpl {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): GlobalMessageQueueImpl {
        // ctx is ignored and the no-argument constructor is used.
        return GlobalMessageQueueImpl()
    }
}
