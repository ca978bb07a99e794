/*
 * Lets the customer notice tab be awaited. await() starts a load with forceUpdate false, using the
 * given shared state and the injected UserRepository.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.view.components.tabview.AwaitableTabAction
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class NoticeForCustomerPresenter2(override var sharedState: NoticeForCustomerSharedState?,  override val kodein: Kodein): AwaitableTabAction, NoticeForCustomerSource, KodeinAware {
    override suspend fun await() {
        this.load(forceUpdate = false)
    }

    /**
     * Kodein's instance() delegate looks up the repository on first access.
     */
    override val userRepository: UserRepository by instance<UserRepository>()
}
