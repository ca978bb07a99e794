/*
 * Three kinds of login option for the settings list, each with a label that may be null and a
 * visibility flag; being sealed, a `when` over them can cover every case.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.setting

sealed class SettingItem(
    val text: String?,
    val visible: Boolean
) {
    class NormalLoginItem(
        text: String?,
        visible: Boolean
    ) : SettingItem(text, visible)

    class BioLoginItem(
        text: String?,
        visible: Boolean
    ) : SettingItem(text, visible)

    class AutoLoginItem(
        text: String?,
        visible: Boolean
    ) : SettingItem(text, visible)
}
