package jp.ne.alravel.sasanqua.utils

import android.content.Context

object StringResources {
  /**
   * The args fill the resource's format placeholders in order.
   */
  fun formatMessage(context: Context, messageId: Int, vararg args:String?): String =
    formatResource(context, messageId, *args)

  fun formatResource(context: Context, resId: Int, vararg args:String?): String =
    context.getString(resId, * args)
}
