/*
 * Open, empty base type for the cells of a search-top list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base

open class BaseSearchTopCell {
}
