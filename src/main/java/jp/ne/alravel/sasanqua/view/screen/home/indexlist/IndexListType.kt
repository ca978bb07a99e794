/*
 * Selects which favorites list the index screen shows: market indexes or FX.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist

enum class IndexListType{
    INDEX, FX;
}
