package jp.ne.alravel.sasanqua.view.utils

import android.content.Context
import jp.co.nomura.nomuraapp.R
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import t6.c_2

class KarteVariableResolver(override val kodein: Kodein) : KodeinAware {
  private val context: Context by instance()

  fun resolveVariable(key: KarteVariableKey): String {
    // The key is prefixed with "nomapp_", and the common_empty string resource is passed to a().
    return c_2.b("nomapp_${key.rawValue}").a(context.getString(R.string.common_empty))
  }

  companion object
}
