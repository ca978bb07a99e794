/*
 * Captures ChartIndicatorSettingRepositoryImpl, the concrete implementation type, as a
 * runtime-visible type argument for lookups.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepositoryImpl
import org.kodein.di.TypeReference

class ChartIndicatorSettingRepositoryImplTypeToken : TypeReference<ChartIndicatorSettingRepositoryImpl>()
