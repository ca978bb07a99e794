/*
 * Holds two mutable push notification switches and can copy them onto another instance.
 */
package jp.ne.alravel.sasanqua.models

class PushNotificationSetting(
        var announcementEnabled: Boolean,
        var contractEnabled: Boolean
) : Model, Copyable<PushNotificationSetting> {
    /**
     * Changes the target in place by overwriting both flags, and leaves this instance unchanged.
     */
    override fun copyTo(model: PushNotificationSetting) {
        model.announcementEnabled = this.announcementEnabled
        model.contractEnabled = this.contractEnabled
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
