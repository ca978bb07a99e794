package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueueImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object GlobalMessageQueueFactory :
        (k_2<*>) -> GlobalMessageQueueImpl {
    /**
     * The ctx argument goes unused; the queue takes no dependencies.
     */
    override fun invoke(
            ctx: k_2<*>
    ): GlobalMessageQueueImpl {
        return GlobalMessageQueueImpl()
    }
}
