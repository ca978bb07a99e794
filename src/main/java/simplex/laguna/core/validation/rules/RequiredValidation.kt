package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.FieldValidation

/**
 * 必須チェックルールを追加します。
 *
 * @param message エラーメッセージ。
 * @param param ルールのパラメータ（未指定可）。
 * @param condition ルールの対象とする条件。
 *
 * @receiver FieldValidation
 */
fun FieldValidation.addRequiredRule(message: String, param: RequiredValidationParam? = null, condition: ((Any?) -> Boolean)? = null) {
        // The message lambda ignores both arguments and always returns the fixed message, and
        // param is captured as given.
        this.rules.add(RequiredRule({ _, _ -> message }, { param }, condition))
}
