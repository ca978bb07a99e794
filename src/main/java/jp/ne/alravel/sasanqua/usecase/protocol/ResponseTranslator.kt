package jp.ne.alravel.sasanqua.usecase.protocol

/**
 * Input is contravariant and Output covariant, so translators can be substituted by variance.
 * Either side may be nullable (see NullableTranslator).
 */
interface ResponseTranslator<in Input, out Output> {
	/**
	 * UseCaseのinvokeに対する結果をTranslator側で適切なResponseの型に整形します
	 */
	fun translate(input: Input): Output
}
