/*
 * Turns a status list into its size as text: three entries give "3", and an empty list gives "0".
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

internal val OperationalStatusCountStyle = { listStatus: List<String> ->
    listStatus.size.toString()
}
