package jp.ne.alravel.sasanqua.usecase.protocol

/**
 * 全てのUseCaseはこのinterfaceを実装
 * 1つのexecuteメソッドを実装
 * 1つのtranslatorを実装
 */
interface UseCase<InvokeResponse: Any, Response: Any, TranslatorType: ResponseTranslator<InvokeResponse, Response>> {
	/***
	 * 個々の業務ロジックを実装
	 * リクエスト情報、レスポンス整形はそれぞれのUseCaseで個別定義
	 *
	 * @return : 業務ロジックの結果
	 */
	suspend fun execute(): InvokeResponse
	/**
	 * Same flow as RequestableUseCase with no request: execute holds the logic and translator
	 * shapes its result.
	 */
	suspend fun run(): Response {
		val result = this.execute()
		return translator.translate(result)
	}
	
	val translator: TranslatorType
}
