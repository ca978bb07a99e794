/*
 * Declares what a notice source needs: an optional shared state and a user repository.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import jp.ne.alravel.sasanqua.repository.UserRepository

interface NoticeForCustomerSource {
    val sharedState: NoticeForCustomerSharedState?
    val userRepository: UserRepository
}
