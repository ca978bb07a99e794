/*
 * Holds the state of a screen for settling an additional margin, with one behavior subject for
 * each result the screen shows. Each subject starts with an empty result, so new subscribers get a
 * value at once. Label streams format a subject's amount and add a yen unit. Accent streams
 * combine one transfer subject with the buying power subject. Header and title texts are chosen by
 * isNotOtcMarginE.
 */
package jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.transferRow.formattedRequiredDepositAmount
import jp.ne.alravel.sasanqua.view.components.transferRow.formattedSubstituteValue
import jp.ne.alravel.sasanqua.view.components.transferRow.substituteValueTextAccentColor
import jp.ne.alravel.sasanqua.view.components.transferRow.transferableAmountTextAccentColor
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.toObservable

class AdditionalMarginSolveViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

  override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

  val buyingPowerSubject: BehaviorSubject<RxOptional<BuyingPowerResult>> =
    createOptionalSubject(BuyingPowerResult())

  /**
   * Read once when the view model is built, so this value does not change for the life of the
   * instance.
   */
  val isMarginOpen: Boolean = applicationPropertyRepository.getIsMarginOpen().value

  val transferDepositSubject: BehaviorSubject<RxOptional<TransferDepositResult>> =
    createOptionalSubject(TransferDepositResult())

  val transferableSecuritiesSubject: BehaviorSubject<RxOptional<TransferableSecuritiesResult>> =
    createOptionalSubject(TransferableSecuritiesResult())

  /**
   * The formatting is built once per view model. Only the unit step that needs a Context runs on
   * each call.
   */
  private val transferDepositLabel = transferDepositSubject
    .formattedRequiredDepositAmount()
  fun getTransferDepositLabel(context: Context): Observable<String> {
    return transferDepositLabel.putUnitYen(context)
  }

  private val transferableSecuritiesLabel = transferableSecuritiesSubject
    .formattedSubstituteValue()
  fun getTransferableSecuritiesLabel(context: Context): Observable<String> {
    return transferableSecuritiesLabel.putUnitYen(context)
  }

  /**
   * Wraps the chosen message in an Observable so callers treat it like the other streams.
   */
  fun getHeaderText(context: Context): Observable<String> {
    return when {
      isNotOtcMarginE() -> StringResources.formatMessage(context, R.string.M0084).toObservable()
      else -> StringResources.formatMessage(context, R.string.M0251).toObservable()
    }
  }

  // The title depends on the account mode; null when there is no context.
  fun getTitleText(context: Context?) = when {
    isNotOtcMarginE() -> context?.getString(R.string.additional_margin_solve_title)
    else -> context?.getString(R.string.additional_margin_solve_required_amount_title)
  }

  /**
   * Each call builds a new stream for the given context. It passes buyingPowerSubject along with
   * the securities subject, and the result is an Int.
   */
  fun getTransferableSecuritiesVisibility(
    context: Context,
  ): Observable<Int> = transferableSecuritiesSubject.substituteValueTextAccentColor(
    context, buyingPowerSubject,
  )

  /**
   * Mirrors the securities version, using the cash deposit subject and
   * transferableAmountTextAccentColor.
   */
  fun getTransferDepositVisibility(
    context: Context,
  ): Observable<Int> = transferDepositSubject.transferableAmountTextAccentColor(
    context, buyingPowerSubject,
  )
}
