/*
 * Declares the slot where attachModalFragmentMixin stores a ModalFragmentMixin, which
 * registerModalAction later reads.
 */
package jp.ne.alravel.sasanqua.view.mixin

interface ModalFragmentHost {
    var modalFragmentMixin: ModalFragmentMixin
}
