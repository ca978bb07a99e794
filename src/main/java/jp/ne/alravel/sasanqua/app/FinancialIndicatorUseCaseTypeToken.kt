/*
 * Holds FinancialIndicatorUseCase as a supertype argument that reflection can still read.
 */
package jp.ne.alravel.sasanqua.app

import app.financial.indicators.FinancialIndicatorUseCase
import org.kodein.di.TypeReference

class FinancialIndicatorUseCaseTypeToken : TypeReference<FinancialIndicatorUseCase>()
