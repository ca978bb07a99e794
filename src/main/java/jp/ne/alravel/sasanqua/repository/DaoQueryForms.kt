package jp.ne.alravel.sasanqua.repository

import simplex.laguna.dataaccess.Column
import simplex.laguna.dataaccess.OrderingTerm
import simplex.laguna.dataaccess.QueryBuilder

/*
 * Sort terms for the DAO queries the repositories build: column.asc() / column.desc() for
 * findAllSorted, and addOrderAsc(term) inside findFirst / find, which honours the term's direction.
 */

fun Column.asc(): OrderingTerm = OrderingTerm(name, true)

fun Column.desc(): OrderingTerm = OrderingTerm(name, false)

fun <T> QueryBuilder<T>.addOrderAsc(term: OrderingTerm) {
    if (term.isAscending) addOrderAsc(term.column) else addOrderDesc(term.column)
}
