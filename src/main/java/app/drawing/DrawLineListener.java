/*
 * Declares the callbacks a client receives about drawn lines: loading of saved component models,
 * removal, touch down, move and up on a selected line with the raw MotionEvent, and selection
 * changes. Every callback passes the host first, so one listener can tell several hosts apart.
 */
package app.drawing;

import android.view.MotionEvent;

import java.util.List;

import app.chart.drawtool.DrawComponent;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

public interface DrawLineListener {
    void onComponentsLoaded(DrawLineHost host, List<DrawLineComponentModel> componentModelList);
    void onDrawLineRemoved(DrawLineHost host, DrawComponent removePaintLine);
    void onDrawLineTouchDown(DrawLineHost host, DrawComponent selectedLine, MotionEvent motionEvent);
    void onDrawLineTouchUp(DrawLineHost host, DrawComponent selectedLine, MotionEvent motionEvent);
    void onDrawLineTouchMove(DrawLineHost host, DrawComponent selectedLine, MotionEvent motionEvent);
    void onDrawLineSelected(DrawLineHost host, DrawComponent selectedLine);
    void onDrawLineDeselected(DrawLineHost host, DrawComponent selectedLine);
}
