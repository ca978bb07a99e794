/*
 * Holds no state or behavior; the presenter only receives and stores it.
 */
package jp.ne.alravel.sasanqua.view.screen.margin

class MarginOpenAfterViewModel {
}
