/*
 * Holds one string value as a case of ValueToken.
 */
package app.descriptors

internal class StringToken(val value: String) : ValueToken()
