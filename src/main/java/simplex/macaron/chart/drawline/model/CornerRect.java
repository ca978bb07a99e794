package simplex.macaron.chart.drawline.model;

import android.graphics.PointF;
import android.graphics.RectF;

import geometry.GeometryUtils;
import geometry.RectUtils;

/**
 * 左上・右下の座標をPointFとして扱えるRectFです。
 */
public class CornerRect extends RectF
{

    /**
     * コンストラクタ
     * @param left 左上x座標
     * @param top 左上y座標
     * @param right 右下x座標
     * @param bottom 右下y座標
     */
    public CornerRect(final float left, final float top, final float right, final float bottom)
    {
        super(left, top, right, bottom);
    }

    /**
     * コンストラクタ
     * @param topLeft 左上座標
     * @param bottomRight 右下座標
     */
    public CornerRect(final PointF topLeft, final PointF bottomRight)
    {
        super(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    }

    /**
     * 左上座標を返します。
     * @return 左上座標
     */
    public PointF getTopLeft()
    {
        // Returns a new PointF on each call, so changing it does not move this rectangle.
        return new PointF(left, top);
    }

    /**
     * 右下座標を返します。
     * @return 右下座標
     */
    public PointF getBottomRight()
    {
        return new PointF(right, bottom);
    }


    /**
     * 対象のRectFのいずれかの頂点が自身に含まれるかを返します。
     * @param rect 判定対象のRectF
     * @return いずれかの頂点が含まれる場合はtrue, いずれの頂点も含まれない場合はfalse
     */
    public boolean containsAnyCornerOf(RectF rect)
    {
        // Only the four corners of rect are tested. The result is false when rect crosses this one
        // with no corner inside, e.g. this (0,0,10,10) and rect (-5,2,15,8), and also when rect
        // encloses this.
        return GeometryUtils.contains(this, RectUtils.topLeft(rect))
                || GeometryUtils.contains(this, RectUtils.topRight(rect))
                || GeometryUtils.contains(this, RectUtils.bottomRight(rect))
                || GeometryUtils.contains(this, RectUtils.bottomLeft(rect));
    }
}
