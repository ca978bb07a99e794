/*
 * Supplies the deposit and withdrawal screen's title and transfer amount text. Whether the screen
 * runs in transfer mode is fixed at construction from the repository's margin flag and the account
 * kind. Transfer results and customer info arrive through optional subjects whose initial values
 * are empty result objects.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.transferRow.formattedRequiredDepositAmount
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject

class DepositWithdrawalViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Read once at construction, so later changes to isMarginOpen are not seen.
     */
    private val transferPropertyEnabled: Boolean = applicationPropertyRepository.isMarginOpen.value

    /**
     * Also fixed at construction. It is true only when margin is open and the account is not OTC
     * margin; for example, an open margin flag on an OTC margin account gives false and the plain
     * title.
     */
    private val isTransferMode: Boolean = applicationPropertyRepository.isMarginOpen.value &&
            isPropertyEnabled

    /** Whether the account may transfer between deposits: accounts other than OTC margin. */
    private val isPropertyEnabled: Boolean get() = isNotOtcMargin()

    /** Whether the transferable cash (MRF) loads: for the same accounts. */
    val isTransferSupported: Boolean get() = isNotOtcMargin()

    val transferDepositResultSubject = createOptionalSubject(TransferDepositResult())

    val customerInfoSubject = createOptionalSubject(CustomerInfoResult())

    private val transferText: Observable<String> = transferDepositResultSubject.formattedRequiredDepositAmount()

    /**
     * Each call builds a new chain on the subject that formats the required amount and appends the
     * yen unit using the given context.
     */
    fun observeTransferText(context: Context) = transferDepositResultSubject.formattedRequiredDepositAmount().putUnitYen(context)

    /**
     * Returns null when context is null; otherwise it picks the transfer title only in transfer
     * mode.
     */
    fun getTitle(context: Context?): String? = if (isTransferMode) {
        context?.getString(R.string.deposit_withdrawal_transfer_title)
    } else {
        context?.getString(R.string.deposit_withdrawal_title)
    }

    /**
     * Returns the value captured at construction, not the current isMarginOpen.
     */
    val isTransferPropertyEnabled: Boolean get() = transferPropertyEnabled

    val isTransferModeEnabled: Boolean get() = isTransferMode
}
