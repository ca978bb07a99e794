/*
 * Shows an enlarged crop of a bitmap centred on a chosen point, sized so that stretching it over
 * the padded view area scales it by about the magnifying ratio. The bitmap comes from package
 * code, the point and ratio from any caller, and each setter schedules a redraw. Nothing is drawn
 * until both bitmap and point are set, and the bitmap is dropped whenever the view stops being
 * visible.
 */
package simplex.macaron.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MagnifierView extends View {

    private Bitmap magnifyingImage;

    private PointF magnifyingPoint;
    private float magnifyingRatio;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twice the size until setMagnifyingRatio says otherwise.
        this.magnifyingRatio = 2f;
    }

    private Rect getPaddedBounds() {
        return new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    // Source area around the magnifying point, shifted to stay inside the image
    private Rect getMagnifyingBounds() {
        // Half the crop size is the view size divided by the ratio, halved. Example: a 200x100
        // view at ratio 2 gives rw 50, rh 25; point (30, 40) yields (-20, 15, 80, 65), and the
        // left check shifts it to (0, 15, 100, 65). Right and bottom are checked last, so a crop
        // wider than the image ends flush with its right edge.
        final float rw = (float) getWidth() / magnifyingRatio / 2f;
        final float rh = (float) getHeight() / magnifyingRatio / 2f;

        final Rect result = new Rect((int) (magnifyingPoint.x - rw), (int) (magnifyingPoint.y - rh), (int) (magnifyingPoint.x + rw), (int) (magnifyingPoint.y + rh));
        if (result.left < 0) {
            result.offset(0 - result.left, 0);
        }
        if (result.top < 0) {
            result.offset(0, 0 - result.top);
        }
        if (result.right > magnifyingImage.getWidth()) {
            result.offset(magnifyingImage.getWidth() - result.right, 0);
        }
        if (result.bottom > magnifyingImage.getHeight()) {
            result.offset(0, magnifyingImage.getHeight() - result.bottom);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both are dereferenced when the crop is computed, so drawing waits until both exist.
        if (this.magnifyingImage == null || this.magnifyingPoint == null)
            return;
        canvas.drawBitmap(this.magnifyingImage, getMagnifyingBounds(), getPaddedBounds(), null);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The image is cleared without a redraw; once visible again nothing shows until
        // setMagnifyingImage supplies a new one.
        if (visibility != View.VISIBLE)
            clearMagnifyingImage();
    }

    void setMagnifyingImage(Bitmap image) {
        this.magnifyingImage = image;
        invalidate();
    }

    public void setMagnifyingPoint(PointF point) {
        this.magnifyingPoint = point;
        invalidate();
    }

    public void setMagnifyingRatio(float ratio) {
        // NaN, zero and negative ratios are rejected; an unchanged ratio skips the redraw.
        if (Double.isNaN(ratio) || ratio <= 0f)
            throw new IllegalArgumentException();
        if (this.magnifyingRatio == ratio)
            return;
        this.magnifyingRatio = ratio;
        invalidate();
    }

    private void clearMagnifyingImage() {
        this.magnifyingImage = null;
    }

    Bitmap getMagnifyingImage() {
        return this.magnifyingImage;
    }

    public PointF getMagnifyingPoint() { return this.magnifyingPoint; }

    public double getMagnifyingRatio() { return this.magnifyingRatio; }
}
