package painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.drawing.DrawContext;
import element.StyleFactory;
import style.PaintStyle;

/**
 * Paints a text label in a box: the box in the style's fill color (its stroke color when no fill
 * is set), the text in the text color, with the style's padding around it. The position is the
 * centre of the box.
 */
public class TextLabelPainter {
    private final DrawContext context;
    private StyleFactory.ComponentStyleSelector selector;
    private StyleFactory.ComponentStyleStatus status;
    private String text = "";
    private PointF position = new PointF();

    public TextLabelPainter(DrawContext context) {
        this.context = context;
    }

    public TextLabelPainter setSelector(StyleFactory.ComponentStyleSelector selector) {
        this.selector = selector;
        return this;
    }

    public TextLabelPainter setStatus(StyleFactory.ComponentStyleStatus status) {
        this.status = status;
        return this;
    }

    public TextLabelPainter setText(String text) {
        this.text = text != null ? text : "";
        return this;
    }

    public TextLabelPainter setPosition(PointF position) {
        this.position = new PointF(position.x, position.y);
        return this;
    }

    private PaintStyle style() {
        if (status != null && status.style != null) {
            return status.style;
        }
        if (selector != null) {
            return selector.getBase();
        }
        return PaintStyle.defaults(context.getContext());
    }

    public RectF getPadding() {
        return style().getPadding();
    }

    /** The box the label takes when centred on [center]. */
    public RectF measure(PointF center) {
        PaintStyle style = style();
        Paint paint = style.textPaint();
        RectF padding = style.getPadding();
        float width = paint.measureText(text) + padding.left + padding.right;
        float height = paint.getTextSize() + padding.top + padding.bottom;
        return new RectF(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
    }

    public void draw(DrawContext drawContext, Canvas canvas) {
        if (status != null && !status.visible) {
            return;
        }
        PaintStyle style = style();
        RectF box = measure(position);
        canvas.drawRect(box, style.hasFill() ? style.fillPaint() : style.solidPaint());
        Paint paint = style.textPaint();
        float baseline = box.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, box.centerX(), baseline, paint);
    }
}
