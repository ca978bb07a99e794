/*
 * Non-suspending use case contract: execute runs invoke, then hands its result to translator, so
 * callers receive the translated Response.
 */
package jp.ne.alravel.sasanqua.usecase.protocol

interface SyncUseCase<Request: Any, InvokeResponse: Any, Response: Any, TranslatorType: ResponseTranslator<InvokeResponse, Response>> {
	fun invoke(request: Request): InvokeResponse
	val translator: TranslatorType

	fun execute(request: Request): Response {
		val response = this.invoke(request)
		return this.translator.translate(response)
	}
}
