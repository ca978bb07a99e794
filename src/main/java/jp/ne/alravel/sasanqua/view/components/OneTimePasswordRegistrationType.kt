/*
 * Lists the two ways a one-time password can be registered.
 */
package jp.ne.alravel.sasanqua.view.components

enum class OneTimePasswordRegistrationType {
    QR_CODE,
    TEXT,
}
