/*
 * Exposes one customer card result, held in an optional subject, as display streams, checks which
 * required answers it has, and builds the update request from it. Every display value is derived
 * from resultSubject, so pushing a new card into it refreshes them all. The has* checks and
 * buildUpdateParam instead read the subject's current value at the moment they are called.
 * buildErrorMessage runs those checks in a fixed order, and hasErrors is only a blank test on that
 * message.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.customerCard

import android.content.Context
import android.text.TextUtils
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.models.CustomerCardResultV2
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardParamV2
import simplex.laguna.core.rx.PlaceholderText
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.withDefaultText

class CustomerCardViewModel {
    /**
     * Single source for every member below. Its element is an optional wrapper, and the
     * synchronous checks unwrap it twice with value?.value, so both an unset subject and an empty
     * wrapper read as no card.
     */
    val resultSubject = createOptionalSubject<CustomerCardResultV2>()

    /**
     * Each of these string streams reads one field of the card and yields null when the card
     * itself is absent, before mapStringOrDefault is applied.
     */
    val investmentPolicy = resultSubject.mapOptional { it?.investmentPolicy }.mapStringOrDefault()
    val majorIncome = resultSubject.mapOptional { it?.majorIncome }.mapStringOrDefault()
    val transactionMotivation = resultSubject.mapOptional { it?.transactionMotivation }.mapStringOrDefault()
    val stockInvestingExperience = resultSubject.mapOptional { it?.stockInvestingExperience }.mapStringOrDefault()
    val bondInvestingExperience = resultSubject.mapOptional { it?.bondInvestingExperience }.mapStringOrDefault()
    val convertibleBondInvestingExperience = resultSubject.mapOptional { it?.convertibleBondInvestingExperience }.mapStringOrDefault()
    val marginInvestingExperience = resultSubject.mapOptional { it?.marginInvestingExperience }.mapStringOrDefault()
    val investmentTrustInvestingExperience = resultSubject.mapOptional { it?.investmentTrustInvestingExperience }.mapStringOrDefault()
    val futuresOptionInvestingExperience = resultSubject.mapOptional { it?.futuresOptionInvestingExperience }.mapStringOrDefault()
    val foreignSecuritiesInvestingExperience = resultSubject.mapOptional { it?.foreignSecuritiesInvestingExperience }.mapStringOrDefault()
    val savingTypeTrustsInvestingExperience = resultSubject.mapOptional { it?.savingTypeTrustsInvestingExperience }.mapStringOrDefault()
    /**
     * This lambda never yields null: with no card, it?.otherFinancialInstrument is null, so the
     * comparison gives false. The flag is true only when the card names another instrument.
     */
    val needDisplayOtherFinancialInstrumentExperience = resultSubject.mapOptional { it?.otherFinancialInstrument != null }.mapBooleanOrDefault()
    val otherFinancialInstrument = resultSubject.mapOptional { it?.otherFinancialInstrument }.mapStringOrDefault()
    val otherFinancialInstrumentExperience = resultSubject.mapOptional { it?.otherFinancialInstrumentExperience }.mapStringOrDefault()

    val industry = resultSubject.mapOptional { it?.industry }.mapStringOrDefault()
    val nationality = resultSubject.mapOptional { it?.nationality }.mapStringOrDefault()

    /**
     * Needs a Context because the occupation label is localized; the chain is null if either the
     * card or its occupationType is missing.
     */
    fun occupationDisplay(context: Context) = resultSubject.mapOptional { it?.occupationType?.getLocalizedName(context) }.mapStringOrDefault()

    /**
     * Builds the whole localized message just to test it, so it reports an error whenever any one
     * of the twelve checks in buildErrorMessage fails.
     */
    fun hasErrors(context: Context): Boolean {
        return buildErrorMessage(context).isNotBlank()
    }
    fun buildUpdateParam(): UpdateCustomerCardParamV2 {
        // Reads through blockingLatestNonNull and unwraps it; an empty wrapper falls back to a
        // request carrying only the update type.
        val result = resultSubject.blockingLatestNonNull().value
                ?: return UpdateCustomerCardParamV2(customerCardUpdateType = CustomerCardUpdateType.ONLY_CONFIRM_DATE)

        // Arguments are positional, so their order must match the constructor's parameters. The
        // update type is ONLY_CONFIRM_DATE here as well, so both paths send the same type and
        // differ only in whether the card's answers are copied.
        return UpdateCustomerCardParamV2(result.annualIncomeType,
                result.bondInvestingExperienceType,
                result.convertibleBondInvestingExperienceType,
                CustomerCardUpdateType.ONLY_CONFIRM_DATE,
                result.financialAssetType,
                result.foreignSecuritiesInvestingExperienceType,
                result.futuresOptionInvestingExperienceType,
                result.industry,
                result.investmentPolicyType,
                result.investmentTrustInvestingExperienceType,
                result.majorIncomeType,
                result.marginInvestingExperienceType,
                result.occupationType,
                result.otherFinancialInstrumentExperienceType,
                result.savingTypeTrustsInvestingExperienceType,
                result.stockInvestingExperienceType,
                result.transactionMotivationType)
    }

    /**
     * Formats both amounts into one label. A missing amount shows the shared placeholder while the
     * other is still shown, for example annualIncome present and financialAsset null formats as
     * annual plus placeholder; only a missing card yields null.
     */
    fun annualIncomeAndFinancialAssetText(context: Context) = resultSubject.mapOptional {
        if (it == null) {
            return@mapOptional null
        }

        val annual = it.annualIncome ?: PlaceholderText.instance.placeholder
        val asset = it.financialAsset ?: PlaceholderText.instance.placeholder

        context.getString(R.string.customer_card_investment_policy_label_annual_income_and_financial_asset, annual, asset)
    }.mapStringOrDefault()

    fun combinedMainTradingCountryText(context: Context) = resultSubject.mapOptional {
        if (it == null) {
            return@mapOptional null
        }
        // TextUtils.isEmpty treats a null and an empty name alike, so both lead to null, the same
        // as a missing card, and withDefaultText is given the no-main-trading-country string for
        // these cases.
        if(!TextUtils.isEmpty(it.combinedMainTradingCountryName)) {
            context.getString(R.string.customer_card_nationality_label_exist_main_trading_country, it.combinedMainTradingCountryName)
        }else {
            null
        }
    }.withDefaultText(context.getString(R.string.customer_card_nationality_label_none_main_trading_country))

    /**
     * Collects one localized line per failed check, in this fixed order, and joins them with
     * newlines; when every check passes it returns an empty string. For example, a card missing
     * only majorIncomeType and stockInvestingExperienceType gives two lines, major income first.
     */
    fun buildErrorMessage(context: Context): String {
        val errors = mutableListOf<String>()
        if (!hasInvestmentPolicy()) {
            errors.add(context.getString(R.string.customer_card_updateError_investmentPolicy))
        }
        if (!hasMajorIncome()) {
            errors.add(context.getString(R.string.customer_card_updateError_majorIncome))
        }
        if (!hasAnnualIncome()) {
            errors.add(context.getString(R.string.customer_card_updateError_annualIncome))
        }
        if (!hasFinancialAsset()) {
            errors.add(context.getString(R.string.customer_card_updateError_financialAsset))
        }
        if (!hasStockExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_stock))
        }
        if (!hasBondExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_bond))
        }
        if (!hasConvertibleBondExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_convertibleBond))
        }
        if (!hasMarginExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_margin))
        }
        if (!hasSavingTypeTrustsExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_savingTypeTrusts))
        }
        if (!hasFuturesOptionExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_futuresOption))
        }
        if (!hasForeignSecuritiesExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_foreignSecurities))
        }
        if (!hasInvestmentTrustExperience()) {
            errors.add(context.getString(R.string.customer_card_updateError_investingExperience_investmentTrust))
        }
        return errors.joinToString("\n")
    }

    /**
     * A missing card, a missing type and AnnualIncomeType.OTHER all count as unanswered; any other
     * value passes.
     */
    fun hasAnnualIncome(): Boolean {
        return resultSubject.value?.value?.annualIncomeType.let {
            when (it) {
                null, AnnualIncomeType.OTHER -> return@let false
                else -> return@let true
            }
        }
    }

    /**
     * This and the other experience checks only test that the type field is set, unlike the income
     * and asset checks, which also reject an OTHER value.
     */
    fun hasBondExperience(): Boolean {
        return resultSubject.value?.value?.bondInvestingExperienceType != null
    }

    fun hasConvertibleBondExperience(): Boolean {
        return resultSubject.value?.value?.convertibleBondInvestingExperienceType != null
    }

    /**
     * Same rule as hasAnnualIncome: null or FinancialAssetType.OTHER fails.
     */
    fun hasFinancialAsset(): Boolean {
        return resultSubject.value?.value?.financialAssetType.let {
            when (it) {
                null, FinancialAssetType.OTHER -> return@let false
                else -> return@let true
            }
        }
    }

    fun hasForeignSecuritiesExperience(): Boolean {
        return resultSubject.value?.value?.foreignSecuritiesInvestingExperienceType != null
    }

    fun hasFuturesOptionExperience(): Boolean {
        return resultSubject.value?.value?.futuresOptionInvestingExperienceType != null
    }

    /**
     * Reads the subject's current value directly, so it reflects whichever card was last pushed
     * when called.
     */
    fun hasInvestmentPolicy(): Boolean {
        return resultSubject.value?.value?.investmentPolicyType != null
    }

    fun hasInvestmentTrustExperience(): Boolean {
        return resultSubject.value?.value?.investmentTrustInvestingExperienceType != null
    }

    fun hasMajorIncome(): Boolean {
        return resultSubject.value?.value?.majorIncomeType != null
    }

    fun hasMarginExperience(): Boolean {
        return resultSubject.value?.value?.marginInvestingExperienceType != null
    }

    fun hasSavingTypeTrustsExperience(): Boolean {
        return resultSubject.value?.value?.savingTypeTrustsInvestingExperienceType != null
    }

    /**
     * Checked in buildErrorMessage right after the financial asset check, so its error line comes
     * before the bond one.
     */
    fun hasStockExperience(): Boolean {
        return resultSubject.value?.value?.stockInvestingExperienceType != null
    }
}
