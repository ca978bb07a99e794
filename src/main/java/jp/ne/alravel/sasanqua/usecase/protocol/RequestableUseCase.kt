package jp.ne.alravel.sasanqua.usecase.protocol

interface RequestableUseCase<Request, InvokeResponse: Any, Response: Any, TranslatorType: ResponseTranslator<InvokeResponse, Response>> {
	suspend fun execute(request: Request): InvokeResponse
	/**
	 * run always passes the result of execute through translator, so implement execute and leave
	 * run alone.
	 */
	suspend fun run(request: Request): Response {
		val result = this.execute(request)
		return translator.translate(result)
	}

	val translator: TranslatorType
}
