/*
 * Sealed base for value tokens such as StringToken, letting a when over its cases be exhaustive.
 */
package app.descriptors

internal sealed class ValueToken
