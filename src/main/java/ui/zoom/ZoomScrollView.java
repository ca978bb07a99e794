/*
 * Vertical scroll view that adds pinch zoom and horizontal panning of one content view. The target
 * is the first child of the required FrameLayout child when that child is a non-empty ViewGroup;
 * otherwise it is the FrameLayout itself. Pinches update scale within 1 to 4 while zoomEnabled is
 * set. applyZoom then pivots and scales the target, resizes its layout height, bounds its X
 * translation and re-scrolls so the pinch focus stays in place. Scroll gestures pan the target
 * sideways while zoomed.
 */
package ui.zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.GestureDetectorCompat;

public class ZoomScrollView extends ScrollView
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    public boolean zoomEnabled = false;

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params){
        // The direct child is thereby always a FrameLayout, which getTargetView relies on.
        if (view instanceof FrameLayout) {
            super.addView(view, index, params);
        } else {
            throw new IllegalStateException("直接の子要素にはFrameLayoutのみが指定可能です");
        }
    }

    /**
     * With scale 1 the focus offset and both X bounds are 0, so translation returns to 0 and the
     * scroll goes to the Y saved at the last pinch start.
     */
    public void resetZoom(){
        startScale = 1.0f;
        scale = 1.0f;
        scaleDelta = 0;
        applyZoom();
    }

    public ZoomScrollView(Context context){
        super(context);
        init(context);
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;
    private float scale = 1.0f;
    private float scaleDelta = 0;
    private float startScale = 1.0f;
    private float translationX = 0;
    private float focusX = 0;
    private float focusY = 0;
    private int startScrollY = 0;
    private boolean scaling = false;
    private View targetView = null;

    /**
     * Both detectors must exist before any touch arrives; the Context constructor is the only
     * caller shown.
     */
    public void init(Context context){
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetectorCompat(context, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // horizontal scroll 無効
        if(widthMode==MeasureSpec.AT_MOST||widthMode==MeasureSpec.EXACTLY){

        } else {
            // With an UNSPECIFIED width, the target is measured at an exact width of 0.
            w = 0;
        }

        // resolveSize against an UNSPECIFIED spec returns the scaled height unchanged.
        int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // With no child, getTargetView returns this view, and measuring it here would re-enter
        // onMeasure.
        if (getTargetView() == this) {
            return;
        }
        getTargetView().measure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                ,resolveSize(getScaledHeight(), hms));
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true keeps the detector tracking the gesture, so onScroll is delivered.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float dx, float dy) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent ev0, MotionEvent ev1, float dx, float dy) {

        if( isZoomed() && !scaling) {
            // Moves of 50 pixels or more between two events are dropped.
            if(Math.abs(dx) < 50) {
                applyTranslationX(translationX - dx, true);
            }
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    private void applyZoom(){
        getTargetView().setPivotX(focusX);
        getTargetView().setPivotY(0);
        getTargetView().setScaleX(scale);
        getTargetView().setScaleY(scale);

        updateTargetHeight();

        applyTranslationX(computeFocusOffsetX(), false);
        clampScrollY(computeScrollOffsetY());
    }

    private int computeScrollOffsetY(){
        // focusY along the screen coordinate.
        // scroll along content coordinate.

        float screenDelta = focusY * scale / startScale - focusY;

        // startScrollY is in unscaled units. For example, with scrollY 200 at scale 2,
        // startScrollY is 100; zooming to 3 with focusY 300 gives screenDelta 300*3/2-300 = 150,
        // so the result is 100*3+150 = 450.
        return (int)(startScrollY * scale + screenDelta);
    }

    private float computeFocusOffsetX() {
        // For example, focusX 100, startScale 1 and scale 2 give -100, which applyTranslationX
        // then bounds.
        return -(focusX * scale - focusX * startScale);
    }

    private void clampScrollY(int sy){
        // The scroll is kept between 0 and the measured height times scale.
        int maxScrollY = (int)(getTargetView().getMeasuredHeight() * scale);
        if(sy > maxScrollY){
            sy = maxScrollY;
        }else if(sy < 0){
            sy = 0;
        }
        scrollTo(getScrollX(), sy);
    }

    private int getScaledHeight(){
        View targetView = getTargetView();
        int measuredHeight = 0;
        if(targetView instanceof ViewGroup){
            ViewGroup container = (ViewGroup)targetView;
            int count = container.getChildCount();
            // Child heights are summed. For example, 300 and 500 at scale 1.5 give 1200.
            for(int i = 0; i < count; i++){
                measuredHeight +=
                        container.getChildAt(i).getMeasuredHeight();
            }
        }else{
            measuredHeight = targetView.getMeasuredHeight();
        }
        return (int)(measuredHeight * scale);
    }

    private void updateTargetHeight(){
        ViewGroup.LayoutParams lp = getTargetView().getLayoutParams();
        // A view without layout params keeps its height, but scaling still applies.
        if(lp == null){
            return;
        }

        lp.height = getScaledHeight();

        getTargetView().setLayoutParams(lp);
    }

    private void applyTranslationX(float dx, boolean scroll){
        float px = getTargetView().getPivotX();
        // 伸長できる方向
        float maxXRight = (getTargetView().getWidth() - px) * (scale - 1);
        // 伸長できる方向
        float maxXLeft = px * (scale - 1);
        // Scaling about pivot px pushes the view px*(scale-1) past its left edge and
        // (width-px)*(scale-1) past its right edge. For example, width 1000, pivot 200 and scale 2
        // allow translations from -800 to 200. Scroll moves outside that range are ignored, while
        // zoom updates are clamped to it.
        if(scroll){
            // horizontal scroll が発生しないように
            if(dx > maxXLeft || dx < -maxXRight){
                return;
            }
        }else{
            if(dx > maxXLeft){
                dx = maxXLeft;
            }else if(dx < -maxXRight){
                dx = -maxXRight;
            }
        }
        translationX = dx;
        getTargetView().setTranslationX(translationX);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // A null event returns false without reaching either detector.
        if(ev==null) return false;
        boolean result = false;
        try {
            boolean result0 = scaleDetector.onTouchEvent(ev);
            boolean result1 = gestureDetector.onTouchEvent(ev);
            boolean result2 = super.onTouchEvent(ev);
            // All three handlers always run, and the event counts as consumed only if all three
            // return true. Any exception leaves the result false.
            result = result0 && result1 && result2;
        }catch (Exception ignored){}
        return result;
    }

    public boolean isZoomed(){
        return scale != 1.0f;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector){
        float factor = detector.getScaleFactor();


        // The factor is applied when no factor is stored or it has the same sign as the stored
        // one; otherwise the stored factor is reset to 0 and the scale is kept.
        if(scaleDelta==0||!(Math.signum(factor) != Math.signum(scaleDelta))) {
            scale *= factor;
            // Don't let the object get too small or too large.
            scale = Math.max(1.0f, Math.min(scale, 4.0f));
            scaleDelta = factor;
        }else{
            // ここはzoom再現
            scaleDelta = 0;
        }

        applyZoom();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector){
        if(!zoomEnabled){
            // Returning false makes the detector skip the gesture, so onScale never runs while
            // zoom is disabled.
            return false;
        }
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();

        startScale = scale;
        // The scroll is saved in unscaled units so computeScrollOffsetY can rescale it to the new
        // scale.
        startScrollY = (int)(getScrollY() / scale);

        scaling = true;

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector){
        // Clearing this flag lets onScroll pan again once the pinch is over.
        scaling = false;
    }

    private View getTargetView(){
        // A found target is cached; when the lookup yields null, nothing is cached and the lookup
        // runs again on the next call.
        if(targetView!=null)return targetView;
        // 最初のViewを取得
        if(getChildCount() > 0){
            View child = getChildAt(0);
            if(child instanceof ViewGroup &&
                    ((ViewGroup)child).getChildCount() > 0){
                child = ((ViewGroup)child).getChildAt(0);
            }else{
                child = null;
            }
            targetView = child;
            if(targetView==null)return getChildAt(0);
            return targetView;
        }
        return this;
    }
}
