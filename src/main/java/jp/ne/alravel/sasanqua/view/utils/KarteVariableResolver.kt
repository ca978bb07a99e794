/*
 * Reads a string variable from KARTE Variables under the key's raw value with the nomapp_ prefix.
 * The common_empty string resource is the fallback passed to string().
 */
package jp.ne.alravel.sasanqua.view.utils

import android.content.Context
import jp.ne.alravel.sasanqua.R
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import io.karte.android.variables.Variables

class KarteVariableResolver(override val kodein: Kodein) : KodeinAware {
  private val context: Context by instance()

  fun resolveVariable(key: KarteVariableKey): String {
    return Variables.get("nomapp_${key.rawValue}").string(context.getString(R.string.common_empty))
  }

  companion object
}
