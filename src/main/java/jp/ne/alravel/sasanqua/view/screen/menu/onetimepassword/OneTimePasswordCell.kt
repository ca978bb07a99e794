/*
 * Holds one row; a six-digit code is shown split, so 123456 becomes 123 456, and any other code
 * shows blank.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

class OneTimePasswordCell(
        val code: String,
        val displayName: String,
        val unixTime: Long) {
    val formattedCode = if(code.length == 6) "${code.take(3)} ${code.drop(3)}" else ""
}
