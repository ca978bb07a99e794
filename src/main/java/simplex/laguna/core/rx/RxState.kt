package simplex.laguna.core.rx

// Помечает поле, значение которого сохраняется и восстанавливается
// isFull нужен для того, чтобы если есть структура полей, которые подлежат обнавлению,
// восстановить эти поля с учетом опциональности
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RxState(val isFull: Boolean = false, val isOptional: Boolean = false)
