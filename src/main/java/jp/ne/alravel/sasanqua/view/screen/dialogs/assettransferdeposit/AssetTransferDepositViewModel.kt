package jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.transferRow.formattedRequiredDepositAmount
import jp.ne.alravel.sasanqua.view.components.transferRow.formattedSubstituteValue
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject

/**
 * Holds the result subjects for this screen and derives the display text shown for them.
 */
class AssetTransferDepositViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    var busy: Boolean = false

    /**
     * Read once when the view model is created. Later changes to the property are not reflected
     * here.
     */
    val featureEnabled = applicationPropertyRepository.isMarginOpen.get()

    // What the presenter loads, from the margin account and the investor rank.
    /** Whether the margin figures load at all: the margin account is open. */
    val enabled: Boolean get() = featureEnabled
    /** Whether the transferable securities load: accounts other than OTC margin. */
    val isAutoRefreshing: Boolean get() = isNotOtcMargin()
    /** Whether the transferable cash (MRF) loads: the margin account is open. */
    val shouldLoadTransferDeposit: Boolean get() = featureEnabled
    /** Set while the screen was opened from the margin-open notice, which closes after the SSO. */
    val isAwaitingUpdate: Boolean get() = busy

    /**
     * Transfer deposit result subject
     */
    val transferDepositSubject = createOptionalSubject(TransferDepositResult())

    /**
     * Transferable securities info result subject
     */
    val transferableSecuritiesSubject = createOptionalSubject(TransferableSecuritiesResult())

    /**
     * Customer Information result subject
     */
    val customerInfoSubject = createOptionalSubject(CustomerInfoResult())

    /**
     * The formatting chains are built once and shared. Each observe call only appends the yen unit
     * using the caller's Context.
     */
    private val transferDepositText = transferDepositSubject.formattedRequiredDepositAmount()
    private val transferableSecuritiesText = transferableSecuritiesSubject.formattedSubstituteValue()

    fun observeTransferDepositText(context: Context) = transferDepositText.putUnitYen(context)
    fun observeTransferableSecuritiesText(context: Context) = transferableSecuritiesText.putUnitYen(context)
}
