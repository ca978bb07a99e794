/*
 * Formats Android string resources with optional arguments. Every public method forwards to
 * formatResource, so all the names give the same text for the same id and arguments.
 */
package jp.ne.alravel.sasanqua.utils

import android.content.Context

object StringResources {
  /** The Java-style access path some callers use; the object itself. */
  val instance: StringResources get() = this

  fun formatMessage(context: Context, messageId: Int, vararg args:String?): String =
    formatResource(context, messageId, *args)

  fun formatResource(context: Context, resId: Int, vararg args:String?): String =
    context.getString(resId, * args)

  fun getString(context: Context, resId: Int, vararg args: String?): String =
    formatResource(context, resId, *args)

  // The names the screens use for the same lookup.
  fun getMessage(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
  /**
   * Each of these passes its arguments straight to formatResource with no change.
   */
  fun formatAppMessage(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
  fun formatErrorMessage(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
  fun resolveMessage(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
  fun getText(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
  fun string(context: Context, resId: Int, vararg args: String?): String = formatResource(context, resId, *args)
}
