/*
 * Declares DragListener, an empty interface with no members.
 */
package jp.ne.alravel.sasanqua.view.components.chart

interface DragListener
