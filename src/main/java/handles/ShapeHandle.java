/*
 * Keeps two or three chart points for a rectangle, ellipse or triangle and converts them to pixels
 * together. It builds one Path from them that is used both to fill and stroke the shape and to get
 * a bounding box for a quick reject before the exact test for each shape. The point count is fixed
 * at construction by pointCountOf, and outline and hitTest rely on it when they index the pixel
 * array.
 */
package handles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPoint;
import style.PaintStyle;
import geometry.GeometryUtils;
import geometry.RectUtils;

/**
 * A closed shape through a drawing's points: a rectangle or an ellipse spanned by two corners, or
 * a triangle through three points. It is hit inside and near its outline.
 */
public class ShapeHandle extends Handle {
    private final DrawLineType shapeType;
    /**
     * Sized once from the shape type; only TRIANGLE gets three entries, so pixels[2] is read only
     * on the triangle branches.
     */
    private final PlotPoint[] points;
    /**
     * Starts as the style's fill colour and is replaced by withStyle; draw writes it into the fill
     * paint on every call, so it overrides the style's own fill colour.
     */
    private int fillColor;

    public ShapeHandle(DrawContext context, DrawLineType shapeType) {
        super(context);
        this.shapeType = shapeType;
        this.points = new PlotPoint[pointCountOf(shapeType)];
        for (int i = 0; i < points.length; i++) {
            points[i] = newPoint();
        }
        this.fillColor = style.getFillColor();
    }

    /** How many points the shape needs: three for a triangle, two corners otherwise. */
    public static int pointCountOf(DrawLineType shapeType) {
        return shapeType == DrawLineType.TRIANGLE ? 3 : 2;
    }

    public ShapeHandle withStyle(PaintStyle style, int fillColor) {
        applyStyle(style);
        this.fillColor = fillColor;
        return this;
    }

    public int getPointCount() {
        return points.length;
    }

    public PlotPoint getPlotPoint(int index) {
        return points[index];
    }

    /**
     * Returns null as soon as any point fails to convert, so a shape with an unplaced corner is
     * neither drawn nor hit.
     */
    private PointF[] pixels(DrawContext context) {
        PointF[] pixels = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            pixels[i] = toCompletePixel(context, points[i].get());
            if (pixels[i] == null) {
                return null;
            }
        }
        return pixels;
    }

    private Path outline(PointF[] pixels) {
        Path path = new Path();
        switch (shapeType) {
            case TRIANGLE:
                path.moveTo(pixels[0].x, pixels[0].y);
                path.lineTo(pixels[1].x, pixels[1].y);
                path.lineTo(pixels[2].x, pixels[2].y);
                path.close();
                break;
            case ELLIPSE:
                path.addOval(RectUtils.spanning(pixels[0], pixels[1]), Path.Direction.CW);
                break;
            // Any type other than TRIANGLE and ELLIPSE is drawn as a rectangle spanned by the two
            // corners.
            default:
                path.addRect(RectUtils.spanning(pixels[0], pixels[1]), Path.Direction.CW);
        }
        return path;
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        PointF[] pixels = pixels(context);
        if (pixels == null) {
            return false;
        }
        RectF bounds = new RectF();
        // computeBounds with exact=true measures the real path, so the box fits the oval or
        // triangle tightly. Widening it by the slop on each side gives a cheap reject before the
        // exact checks below.
        outline(pixels).computeBounds(bounds, true);
        float slop = getHitSlop();
        bounds.inset(-slop, -slop);
        if (!bounds.contains(x, y)) {
            return false;
        }
        switch (shapeType) {
            case TRIANGLE:
                return insideTriangle(pixels, x, y)
                        || GeometryUtils.distanceToSegment(pixels[0], pixels[1], x, y) <= slop
                        || GeometryUtils.distanceToSegment(pixels[1], pixels[2], x, y) <= slop
                        || GeometryUtils.distanceToSegment(pixels[2], pixels[0], x, y) <= slop;
            case ELLIPSE: {
                RectF oval = RectUtils.spanning(pixels[0], pixels[1]);
                // Growing both radii by the slop and testing the normalized ellipse equation
                // accepts points inside and near the outline. For example, a 100x40 oval with slop
                // 10 has radii 60 and 30, so a point 55 px right of centre gives dx 0.917, dy 0
                // and a sum of 0.84, which is a hit.
                float rx = oval.width() / 2 + slop, ry = oval.height() / 2 + slop;
                float dx = (x - oval.centerX()) / rx, dy = (y - oval.centerY()) / ry;
                return dx * dx + dy * dy <= 1f;
            }
            default:
                // Inside the rectangle or within the slop of its edges.
                return true;
        }
    }

    /**
     * Same-side test: each sign value tells which side of one edge the point is on. The point is
     * inside or on the outline when no two signs disagree, whichever way the vertices wind.
     */
    private static boolean insideTriangle(PointF[] p, float x, float y) {
        float d1 = sign(x, y, p[0], p[1]), d2 = sign(x, y, p[1], p[2]), d3 = sign(x, y, p[2], p[0]);
        boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(negative && positive);
    }

    private static float sign(float x, float y, PointF a, PointF b) {
        // A 2D cross product of (point - b) and (a - b): its sign flips as the point crosses line
        // ab, and it is zero on the line.
        return (x - b.x) * (a.y - b.y) - (a.x - b.x) * (y - b.y);
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        PointF[] pixels = pixels(context);
        if (pixels == null) {
            return;
        }
        Path path = outline(pixels);
        Paint fill = style.fillPaint();
        // The colour is set again on every draw so the shape's own fillColor wins. The stroke is
        // drawn second so the outline lies on top of the fill.
        fill.setColor(fillColor);
        canvas.drawPath(path, fill);
        canvas.drawPath(path, style.strokePaint());
    }
}
