package simplex.laguna.core.rx

import java.lang.annotation.Inherited

// Помечает класс, поля которого с BehaviorSubject (отмеченные RxState) можно сохранить в Bundle
// и восстановить из него
@Inherited @Retention(AnnotationRetention.RUNTIME) @Target(allowedTargets = [AnnotationTarget.CLASS])
annotation class RxStateful
