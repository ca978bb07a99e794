/*
 * Reads one entry's left, top or padded width by index; out-of-range indices throw.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

fun PageSizeList.pageLeft(pageIndex: Int): Int = get(pageIndex).left

fun PageSizeList.pageTop(pageIndex: Int): Int = get(pageIndex).top

fun PageSizeList.pageWidth(pageIndex: Int): Int = get(pageIndex).width
