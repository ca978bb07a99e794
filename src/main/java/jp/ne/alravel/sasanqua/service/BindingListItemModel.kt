package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Keeps the login branch code, account ID and login ID in ApplicationPropertyRepository. Branch
 * and account are saved and cleared as a pair.
 */
class BindingListItemModel(override val kodein: Kodein) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Both values are nulled together so a branch is never kept without its account. The login ID
     * is left as is.
     */
    fun clearBranchAndAccount() {
        applicationPropertyRepository.setLoginBranchCode(null)
        applicationPropertyRepository.setLoginAccountId(null)
    }

    fun saveBranchAndAccount(branchCode: String, accountId: String) {
        applicationPropertyRepository.setLoginBranchCode(branchCode)
        applicationPropertyRepository.setLoginAccountId(accountId)
    }

    fun saveLoginId(loginId: String) {
        applicationPropertyRepository.setLoginLoginId(loginId)
    }

    fun getBranchCode(): String? {
        return applicationPropertyRepository.getLoginAccountId2()
    }

    fun getAccountId(): String? {
        return applicationPropertyRepository.getLoginBranchCode2()
    }

    fun getLoginId(): String? {
        return applicationPropertyRepository.getLoginLoginId2()
    }

    /**
     * Cleared on its own, separate from the branch and account.
     */
    fun clearLoginId() {
        applicationPropertyRepository.setLoginLoginId(null)
    }
}
