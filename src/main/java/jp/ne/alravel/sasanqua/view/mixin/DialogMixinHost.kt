/*
 * Declares the slot where attachDialogMixin stores a DialogMixin, which registerDialogAction later
 * reads.
 */
package jp.ne.alravel.sasanqua.view.mixin

interface DialogMixinHost {
    var dialogMixin: DialogMixin
}
