/*
 * Models a message for the UI; only ResourceMessage carries text, resolved from its string
 * resource through the given Context.
 */
package app.binding.favorite

import android.content.Context
import androidx.annotation.StringRes

sealed class UiMessage {

    object NoneMessage : UiMessage()

    class ResourceMessage(
        @param:StringRes private val messageId: Int
    ) : UiMessage() {

        fun resolve(context: Context): String =
            context.getString(messageId)
    }

    object EmptyMessage : UiMessage()
}
