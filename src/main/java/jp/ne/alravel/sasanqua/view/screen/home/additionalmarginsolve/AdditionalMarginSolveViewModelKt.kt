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
