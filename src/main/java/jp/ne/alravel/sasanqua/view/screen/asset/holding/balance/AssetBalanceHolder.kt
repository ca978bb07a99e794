package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/** The balance screen's view model under the name the fragment and presenter give it. */
typealias AssetBalanceViewModel = AssetBalanceHolder

class AssetBalanceHolder(override val kodein: Kodein) : KodeinAware,
    ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val balanceViewModel = BalanceSubjects()

    val nisaPowerViewModel = AssetBalanceNisaPowerViewModel()

    val buyingPowerState = BuyingPowerItemHolder()

    val balanceItemHolder = BalanceItemHolder(kodein)

    val foreignPowerViewModel = AssetBalanceForeignPowerViewModel(kodein)

    /**
     * Read once at construction, so the repository must resolve by then, and later changes to
     * foreignOpen are not seen here.
     */
    val propertyFlag: Boolean = applicationPropertyRepository.foreignOpen.value

    /**
     * Unlike propertyFlag, this is recomputed on every access.
     */
    val isForeignPowerEnabled: Boolean
        get() = isNotCorporateOrBrokerage() && applicationPropertyRepository.isMarginOpen.value

    /** Whether the account has cash balances and stock buying powers to show. */
    val isBalanceEnabled: Boolean get() = isNotSoOrRs()

    // The presenter reads the flags under these names.
    val isPowerEnabled: Boolean get() = isForeignPowerEnabled
    val isPropertyFlag: Boolean get() = propertyFlag
}
