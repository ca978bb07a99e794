package jp.ne.alravel.sasanqua.utils

/**
 * Holds exactly one of two values, a Left of L or a Right of R; being sealed, a when over it can
 * be exhaustive.
 */
sealed class Either<L, R> {
    class Left<L, R>(val value: L) : Either<L, R>()
    class Right<L, R>(val value: R) : Either<L, R>()
}
