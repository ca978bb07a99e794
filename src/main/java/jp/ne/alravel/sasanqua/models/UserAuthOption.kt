/*
 * Holds one non-nullable flag that callers must always supply.
 */
package jp.ne.alravel.sasanqua.models

data class UserAuthOption (
        val requiredChangeInitPassword: Boolean
)
