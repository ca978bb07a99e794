package jp.ne.alravel.sasanqua.usecase.protocol

/**
 * 全てのUseCaseはこのinterfaceを実装
 * 1つのinvokeメソッドを実装
 * 1つのtranslatorを実装
 */
interface UseCase<InvokeResponse: Any, Response: Any, TranslatorType: ResponseTranslator<InvokeResponse, Response>> {
	/***
	 * 個々の業務ロジックを実装
	 * リクエスト情報、レスポンス整形はそれぞれのUseCaseで個別定義
	 *
	 * @return : 業務ロジックの結果
	 */
	suspend operator fun invoke(): InvokeResponse

	/**
	 * Same flow as RequestableUseCase with no request: invoke holds the logic and translator
	 * shapes its result.
	 */
	suspend fun execute(): Response {
		val result = this.invoke()
		return translator.translate(result)
	}

	suspend fun run(): Response = execute()

	val translator: TranslatorType
}
