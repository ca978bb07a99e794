/*
 * Cell kinds with fixed integer values, 0 for ADD and 1 for SETTING.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

enum class PriceAlertConditionsCellType(val value: Int) {
    ADD(0),
    SETTING(1),
}
