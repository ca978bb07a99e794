/*
 * Declares the slot where attachCustomViewContainer stores a fragment's CustomViewContainerMixin.
 */
package jp.ne.alravel.sasanqua.view.mixin

interface CustomViewContainerHost {
    var customViewContainer: CustomViewContainerMixin
}
