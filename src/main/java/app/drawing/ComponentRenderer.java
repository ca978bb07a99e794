/*
 * Draws an extra overlay for one component, after bind has configured it from a context and a
 * config; bind returns the renderer itself.
 */
package app.drawing;

import android.graphics.Canvas;

import simplex.macaron.chart.drawline.model.ComponentConfig;
import app.chart.drawtool.DrawComponent;

public interface ComponentRenderer {

    void draw(Canvas canvas, DrawContext drawContext, DrawComponent component);

    ComponentRenderer bind(DrawContext drawContext, ComponentConfig config);
}
