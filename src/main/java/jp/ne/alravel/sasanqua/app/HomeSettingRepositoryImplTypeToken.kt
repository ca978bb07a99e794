/*
 * Type key for HomeSettingRepositoryImpl, the implementation class itself, held in the generic
 * supertype.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.HomeSettingRepositoryImpl
import org.kodein.di.TypeReference

class HomeSettingRepositoryImplTypeToken : TypeReference<HomeSettingRepositoryImpl>()
