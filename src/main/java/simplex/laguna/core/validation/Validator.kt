/*
 * Keeps named field targets, each with an observable value and its rules, and publishes each
 * validation outcome through a BehaviorSubject. Callers register a field with addTarget or an
 * alias, attach rules to the returned FieldValidation, then call validate. validate clears the
 * published result, unwraps each selected field's latest value and runs its applicable rules in
 * list order. It then publishes one ValidationResult holding all failures, which
 * fieldErrorObservable and currentErrors read.
 */
package simplex.laguna.core.validation

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.blockingLatestNonNull

@RxStateful
class Validator {
    /**
     * Holds at most one entry per fieldName, kept that way by addTarget; the order here is the
     * order in which targets are checked and errors are listed.
     */
    private val targets: MutableList<FieldValidation> = mutableListOf()

    /**
     * Starts with an empty result, so a subscriber gets an empty error list before any validate
     * call.
     */
    @RxState
    private val currentResult: BehaviorSubject<ValidationResult> = BehaviorSubject.createDefault(ValidationResult())

    /**
     * toList copies the list, so readers get a snapshot rather than the result's mutable list.
     */
    @RxState
    private val errors = currentResult.map {
        it.errors.toList()
    }

    // A target added for a field name replaces any earlier target of that field.
    fun <T> addTarget(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation {
        // Example: adding "email" twice keeps only the second target, so rules attached to the
        // first FieldValidation no longer run.
        targets.removeAll { it.fieldName == fieldName }
        return FieldValidation(target, fieldName).also { targets.add(it) }
    }

    // addTarget under the names the view models use
    fun <T> register(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> addField(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> field(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> createFieldValidation(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> bind(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> bindField(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)
    fun <T> bindSubject(target: Observable<RxOptional<T>>, fieldName: String): FieldValidation = addTarget(target, fieldName)

    fun <T> addValueTarget(target: Observable<T>, fieldName: String): FieldValidation {
        // Wraps plain values so that every target goes through the same RxOptional path in
        // validate.
        return addTarget(target.asRxOptional(), fieldName)
    }

    fun fieldErrorObservable(fieldName: String): Observable<List<ValidationError>> {
        // Re-filters every published result, so a subscriber gets a new, possibly empty list after
        // each reset and each validate.
        return currentResult.map {
            it.errors.filter { error -> error.fieldName == fieldName }
        }
    }

    // fieldErrorObservable under the names the view models use
    fun errors(fieldName: String): Observable<List<ValidationError>> = fieldErrorObservable(fieldName)
    fun errorsFor(fieldName: String): Observable<List<ValidationError>> = fieldErrorObservable(fieldName)
    fun errorsOf(fieldName: String): Observable<List<ValidationError>> = fieldErrorObservable(fieldName)
    fun observeErrors(fieldName: String): Observable<List<ValidationError>> = fieldErrorObservable(fieldName)
    fun observeFieldErrors(fieldName: String): Observable<List<ValidationError>> = fieldErrorObservable(fieldName)

    // An empty fieldNameList validates every target.
    fun validate(
        fieldNameList: List<String> = listOf(),
    ): Boolean {
        // Clearing first means field subscribers see an empty list before the new result, and keep
        // it if a rule throws.
        reset()

        val result = ValidationResult()
        targets
            .forEach { fieldValidation ->
                if (fieldNameList.isNotEmpty() && !fieldNameList.contains(fieldValidation.fieldName)) return@forEach
                // Unwraps the target's latest RxOptional; inside this block `this` is that field
                // value, which is passed to every rule.
                fieldValidation.value.blockingLatestNonNull().value.run value@{
                    fieldValidation.rules
                        .forEach { validationRule ->
                            val predicate = validationRule.predicate
                            // A rule whose predicate returns false is skipped and adds no error; a
                            // rule with a null predicate always applies.
                            if (predicate != null && !predicate.invoke(this))
                                return@forEach

                            // Without a supplier the rule gets null as its parameter; with one,
                            // the supplier is called once per rule on every run.
                            validationRule.valueSupplier?.invoke().run supplier@{
                                // Each failing rule adds its own error, so one field can collect
                                // several errors in a single run.
                                if (!validationRule.isValid(this@value, this@supplier)) {
                                    result.addError(ValidationError(
                                        ruleName = validationRule.name,
                                        fieldName = fieldValidation.fieldName,
                                        message = validationRule.messageFormatter(
                                            this@value,
                                            this@supplier
                                        )
                                    ))
                                }
                            }
                        }
                }
            }
        // Published even when empty, so subscribers always see the outcome of this run.
        currentResult.onNext(result)
        return !result.hasError
    }

    fun validateAll(): Boolean = validate()

    fun reset() {
        // Replaces the result with an empty one, which clears every field's errors for
        // subscribers.
        currentResult.onNext(ValidationResult())
    }

    /**
     * Read through the errors mapping of currentResult; the list is empty before any validate call
     * and right after reset.
     */
    val currentErrors: List<ValidationError>
        get() = errors.blockingLatestNonNull()
}
