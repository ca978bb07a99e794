/*
 * Declares an object that exposes its tab badge count as a BehaviorSubject.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import io.reactivex.subjects.BehaviorSubject

interface BadgeCountHolder {

    val badgeCount: BehaviorSubject<Int>
}
