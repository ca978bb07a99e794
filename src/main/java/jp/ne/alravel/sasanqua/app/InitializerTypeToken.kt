/*
 * Captures MainActivityHolder as its type argument, the same type MainActivityHolderBinding
 * produces.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import org.kodein.di.TypeReference

class InitializerTypeToken : TypeReference<MainActivityHolder>()
