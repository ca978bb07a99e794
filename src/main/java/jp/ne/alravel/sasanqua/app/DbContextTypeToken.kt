package jp.ne.alravel.sasanqua.app

import android.content.Context
import org.kodein.di.TypeReference

/** 依存解決に使う型参照 */
class DbContextTypeToken : TypeReference<Context>()
