@file:JvmName("AdditionalMarginSolveViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

// Falls back to the default number text when no required deposit amount is available.
fun AdditionalMarginSolveViewModel.formatRequiredDepositAmount(context: Context): Observable<String> {
  // Maps every buying-power emission; a null from parsing or formatting also gives the default
  // text.
  return buyingPowerSubject.map { result ->
    result.value?.requiredDepositAmount
      ?.let { amount -> FixedFractionDecimal.parse(amount) }
      ?.let { fixed -> FixedFractionDecimal.formatDecimal(fixed) }
      ?: context.getString(R.string.number_format_default)
  }
}

/*
 * What the screen loads. The required amount (from the buying power) and the cash that can be
 * transferred are always shown; the securities that can be transferred are shown, and loaded, only
 * for a customer with a margin account.
 */
fun AdditionalMarginSolveViewModel.isSolveEnabled(): Boolean = true

fun AdditionalMarginSolveViewModel.isAdditionalMarginRequired(): Boolean = true

fun AdditionalMarginSolveViewModel.isDepositRequired(): Boolean = true

fun AdditionalMarginSolveViewModel.isMarginEnabled(): Boolean = isMarginOpen
