package jp.ne.alravel.sasanqua.utils

import java.util.regex.Pattern

/**
 * Patterns for Linkify. Only http and https addresses are linked; a bare host name such as
 * "example.com" stays plain text, since it carries no scheme to open it with.
 */
object LinkPatterns {

    private val URL = Pattern.compile("https?://[A-Za-z0-9!?/+\\-_~=;.,*&@#$%()'\\[\\]:]+")

    fun urlPattern(): Pattern = URL
}
