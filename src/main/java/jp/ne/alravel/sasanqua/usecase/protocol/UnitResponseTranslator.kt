/*
 * Translator for Unit-returning use cases; translate always returns Unit.
 */
package jp.ne.alravel.sasanqua.usecase.protocol

/***
 * Unitの結果をそのまま返すTranslator
 */
class UnitResponseTranslator: ResponseTranslator<Unit, Unit> {
	override fun translate(input: Unit) {
		return Unit
	}
}
