/*
 * Flags shared by chart views, gesture delegate and touch listener.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

interface IndexDetailChart {
    var shouldPan: Boolean
    var isScrolling: Boolean
}
