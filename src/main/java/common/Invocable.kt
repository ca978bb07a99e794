package common

/**
 * A function object that returns [R]; the arity interfaces in app.function extend it.
 */
interface Invocable<out R>
