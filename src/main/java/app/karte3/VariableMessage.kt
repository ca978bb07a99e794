/*
 * Fills an action, which holds a Content, and a campaign from the matching JSON sub-objects, then
 * classifies the message with string checks on their fields.
 */
package app.karte3

import io.karte.android.tracking.a_2
import io.karte.android.tracking.c_2
import io.karte.android.tracking.e_2
import org.json.JSONObject

internal data class VariableMessage(
    val action: a_2<Content> = a_2(
        content = Content()
    ),
    var campaign: c_2 = c_2()
) : e_2<VariableMessage> {

    override fun a(jsonObject: JSONObject?): VariableMessage {
        action.a(jsonObject?.optJSONObject("action"))
        campaign.a(jsonObject?.optJSONObject("campaign"))
        return this
    }

    fun isControl(): Boolean {
        return action.d() == "control"
    }

    fun isRemoteConfig(): Boolean {
        // All three conditions must hold, so a null campaign.b() or action.c() rules the message
        // out before campaign.c() is compared with "remote_config".
        return campaign.b() != null && action.c() != null && campaign.c() == "remote_config"
    }
}
