/*
 * Saves, reads and clears the login branch code, account ID and login ID through the injected
 * ApplicationPropertyRepository, and keeps no state of its own. Each getter reads through to the
 * repository on every access instead of caching, so it reflects the latest save or clear.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class BindingListItemModel(override val kodein: Kodein) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Clears both values together so this class leaves them set or unset as a pair, the same
     * pairing that saveBranchAndAccount uses.
     */
    fun clearBranchAndAccount() {
        applicationPropertyRepository.loginBranchCode = null
        applicationPropertyRepository.loginAccountId = null
    }

    fun saveBranchAndAccount(branchCode: String, accountId: String) {
        applicationPropertyRepository.loginBranchCode = branchCode
        applicationPropertyRepository.loginAccountId = accountId
    }

    /**
     * The login ID is saved and cleared apart from the branch and account pair.
     */
    fun saveLoginId(loginId: String) {
        applicationPropertyRepository.loginLoginId = loginId
    }

    val branchCode: String?
        get() = applicationPropertyRepository.loginBranchCode

    val accountId: String?
        get() = applicationPropertyRepository.loginAccountId

    /** The login screen's name for the account number kept with the branch code. */
    val branchName: String?
        get() = accountId

    val loginId: String?
        get() = applicationPropertyRepository.loginLoginId

    fun clearLoginId() {
        applicationPropertyRepository.loginLoginId = null
    }
}
