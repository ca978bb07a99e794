package jp.ne.alravel.sasanqua.usecase.protocol

interface RequestableUseCase<Request, InvokeResponse: Any, Response: Any, TranslatorType: ResponseTranslator<InvokeResponse, Response>> {
	/**
	 * 個々の業務ロジック。callers use execute, which passes this result through translator.
	 */
	suspend operator fun invoke(request: Request): InvokeResponse

	/**
	 * Same split as SyncUseCase: invoke holds the logic and execute translates its result.
	 */
	suspend fun execute(request: Request): Response {
		val result = this.invoke(request)
		return translator.translate(result)
	}

	suspend fun run(request: Request): Response = execute(request)

	val translator: TranslatorType
}
