/*
 * Keeps the ordered list of drawing components for one chart plot and routes edit-mode touches to
 * them. It tracks a single selected component and draws every component clipped to its region. It
 * also converts the list to and from a DrawLineModel. List order is draw order, and hit testing
 * runs from the end, so the last component matching a point wins; with autoReorder on, selecting a
 * component moves it to the end. Every selection change goes through setSelected, which updates
 * statuses, invalidates the view and notifies the listener of the deselection before the
 * selection. Draw passes first store their layout in the shared ChartDrawContext, which both
 * components and regions read.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

import config.JsonConfig;
import app.chart.drawtool.DrawComponent;
import app.chart.drawtool.DrawComponentFactory;
import app.chart.drawtool.TouchResult;
import parser.MagneticPositionParser;
import plot.XYPlot;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.ChartMode;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.DrawLineModel;
import style.DrawStyleRepository;

public class DefaultDrawLineManager implements DrawLineHost {

    private final DrawLineListener listener;
    private final List<DrawComponent> components = new ArrayList<>();
    private final ChartDrawContext context;
    private final DrawStyleRepository styleRepository;
    private boolean autoReorder = true;
    private DrawComponent selectedComponent;
    private ComponentRenderer activeRenderer;

    /**
     * The context is created first because the style repository, the magnetic position and the
     * renderer binding all read resources through it. The listener is assigned last, and none of
     * those setup steps calls it.
     */
    private DefaultDrawLineManager(ChartView chartView, DrawLineListener listener, XYPlot chartData) {
        this.context = new ChartDrawContext(this, chartView, chartData);
        this.styleRepository = createStyleRepository(context, chartView.getChartResources());
        applyMagneticPosition(chartView, chartView.getChartResources());
        setDrawLineListener(new NameLabelRenderer());
        this.listener = listener;
    }

    /**
     * Turns the repository's checked JSONException into an unchecked RuntimeException, so a bad
     * style config fails construction.
     */
    private DrawStyleRepository createStyleRepository(DrawContext drawContext, ChartResource resource) {
        try {
            return new DrawStyleRepository(drawContext, resource);
        } catch (JSONException e) {
            throw new RuntimeException("DrawLineStyleManager instancing error");
        }
    }

    /**
     * Lets the component handle the event, then fires listener callbacks chosen by the result code
     * with its flag stripped; codes outside the switch fire none. The raw result, flag included,
     * is returned so handleTouch can test whether the event was consumed.
     */
    private int dispatchTouch(DrawComponent component, MotionEvent event) {
        int result = component.onTouchEvent(context, event);
        // Notify the listener according to the touch kind reported by the component
        switch (TouchResult.withoutFlag(result)) {
            case 5:
                listener.onDrawLineTouchDown(this, component, event);
                break;
            case 3:
                listener.onDrawLineTouchMove(this, component, event);
                break;
            case 4:
                listener.onDrawLineTouchUp(this, component, event);
                break;
            case 2:
                // Marks the component SELECTING directly instead of going through setSelected, so
                // selectedComponent and list order are not changed by this case.
                component.setStatus(DrawComponentStatus.SELECTING);
                listener.onDrawLineSelected(this, component);
                listener.onDrawLineTouchDown(this, component, event);
                break;
            case 1:
                listener.onDrawLineRemoved(this, component);
                listener.onDrawLineTouchMove(this, component, event);
                break;
        }
        return result;
    }

    /**
     * Draws the active renderer's overlay for the selected component inside save and restore, so
     * canvas changes made by the renderer don't affect later drawing.
     */
    private void drawSelected(Canvas canvas) {
        if (context.isDataLoaded()) {
            DrawComponent selected = getSelectedDrawLine();
            if ((selected != null) && selected.isActive()) {
                canvas.save();
                activeRenderer.draw(canvas, context, selected);
                canvas.restore();
            }
        }
    }

    /**
     * Starts from a copy of the root inner bounds, so the layout's own rect is never changed.
     * Regions with index 1 push the left edge to their right edge, and all other regions pull the
     * right edge to their left edge. Example: root 0..1000, an index-1 region ending at 60 and
     * another region starting at 940 give a clip of 60..940.
     */
    private RectF computeVerticalClip() {
        ChartLayout layout = context.getLayoutState();
        RectF clip = new RectF(layout.getRoot().getInnerBounds());

        for (ChartLayout.ChartGroup group : layout.getGroups()) {
            for (ChartLayout.IndexedBounds region : group.getRegions()) {
                if (region.getIndex() == 1) {
                    clip.left = Math.max(clip.left, region.getBounds().right);
                } else {
                    clip.right = Math.min(clip.right, region.getBounds().left);
                }
            }
        }
        return clip;
    }

    /**
     * Walks the list backwards and returns the first component whose hitTest passes, or null when
     * none does.
     */
    private DrawComponent findComponentAt(float x, float y) {
        ListIterator<DrawComponent> iterator = components.listIterator(components.size());
        while (iterator.hasPrevious()) {
            DrawComponent component = iterator.previous();
            if (component.hitTest(context, x, y)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Builds a JsonConfig from the config and variant objects of the DRAW_LINE resource. It sets
     * the view's magnetic position only when the key is present; otherwise the view keeps its
     * current value. A missing config or variant object makes getJSONObject throw, which ends
     * construction with a RuntimeException.
     */
    private void applyMagneticPosition(ChartView chartView, ChartResource resource) {
        try {
            JSONObject jsonConfig = (JSONObject) resource.getResource("DRAW_LINE");
            JsonConfig config = new JsonConfig(jsonConfig.getJSONObject("config"), jsonConfig.getJSONObject("variant"));

            if (config.contains("magneticPosition")) {
                chartView.setMagneticPosition(MagneticPositionParser.parse(config.getString("magneticPosition")));
            }
        } catch (JSONException e) {
            throw new RuntimeException("DrawLineStyleManager instancing error");
        }
    }

    /**
     * The full manager needs a DRAW_LINE resource to set up its magnetic position and renderer, so
     * without one a do-nothing host is returned.
     */
    public static DrawLineHost create(ChartView chartView, ChartResource resource, DrawLineListener listener, XYPlot chartData) {
        if (resource.hasResource("DRAW_LINE")) {
            return new DefaultDrawLineManager(chartView, listener, chartData);
        }
        return new NoOpDrawLineManager();
    }

    /**
     * A component that arrives already SELECTING or CREATING becomes the selection, which also
     * fires listener callbacks during loading.
     */
    private void addComponent(DrawComponent component) {
        components.add(component);
        DrawComponentStatus status = component.getStatus();
        if (status == DrawComponentStatus.SELECTING || status == DrawComponentStatus.CREATING) {
            setSelected(component, status);
        }
        context.invalidate();
    }

    /**
     * The selection is dropped first so the listener gets a deselection for it before the list
     * empties.
     */
    private void clearComponents() {
        selectComponent(null);
        components.clear();
        context.invalidate();
    }

    /**
     * Removes the selected component only while it is still being created; a finished selection
     * stays in the list and is just deselected. The view is invalidated even when nothing was
     * selected.
     */
    private void cancelCreation() {
        if (selectedComponent != null) {
            if (selectedComponent.getStatus() == DrawComponentStatus.CREATING) {
                components.remove(selectedComponent);
            }
            selectComponent(null);
        }
        context.invalidate();
    }

    /**
     * Pass a null component with a null status to deselect. Reordering only happens when the
     * component is already in the list, because remove returns false otherwise, so unknown
     * components are never added here. Selecting the current selection again updates its status
     * and position but fires no callbacks and no invalidate. The old selection is set to IDLE
     * before it is replaced.
     */
    private void setSelected(DrawComponent component, DrawComponentStatus status) {
        if (component != null) {
            component.setStatus(status);
            if (autoReorder) {
                if (components.remove(component)) {
                    components.add(component);
                }
            }
        }
        if (selectedComponent != component) {
            if (selectedComponent != null) {
                selectedComponent.setStatus(DrawComponentStatus.IDLE);
            }
            DrawComponent previous = selectedComponent;
            selectedComponent = component;
            context.invalidate();
            if (previous != null) {
                listener.onDrawLineDeselected(this, previous);
            }
            if (component != null) {
                listener.onDrawLineSelected(this, component);
            }
        }
    }

    /**
     * The component is added before setSelected so the reorder step finds it in the list.
     */
    private void startCreating(DrawComponent component) {
        components.add(component);
        setSelected(component, DrawComponentStatus.CREATING);
    }

    /**
     * Outside edit mode every touch falls through. The selected component gets the first chance at
     * the event, and if it doesn't consume it, it is deselected. A new selection is only picked on
     * ACTION_DOWN, by hit testing.
     */
    @Override
    public boolean handleTouch(MotionEvent event) {
        if (!context.isEditMode()) return false;
        if (selectedComponent != null) {
            if (TouchResult.hasFlag(dispatchTouch(selectedComponent, event))) return true;
            selectComponent(null);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            DrawComponent target = findComponentAt(event.getX(), event.getY());
            if (target != null) {
                // Selecting before dispatch means the component is already SELECTING, and is moved
                // to the end of the list, when it receives the down event.
                selectComponent(target);
                return TouchResult.hasFlag(dispatchTouch(target, event));
            }
        }
        return false;
    }

    /**
     * Binds the renderer with the dragSubject and variant config. activeRenderer is only replaced
     * after bind succeeds, so a failed bind leaves the previous renderer in place. JSON errors are
     * rethrown as ChartResourceException with the cause kept.
     */
    @Override
    public void setDrawLineListener(ComponentRenderer renderer) {
        try {
            JSONObject jsonConfig = (JSONObject) context.getChartResources().getResource("DRAW_LINE");
            JsonConfig config = new JsonConfig(jsonConfig.getJSONObject("dragSubject"), jsonConfig.getJSONObject("variant"));
            renderer.bind(context, config);
            this.activeRenderer = renderer;
        } catch (JSONException e) {
            throw new ChartResourceException(e);
        }
    }

    /**
     * Any unfinished component is discarded first, so a null type only cancels creation. A
     * non-null type creates a new component that becomes the selection in CREATING status.
     */
    @Override
    public void setDrawLineType(DrawLineType type, ComponentArgument argument) {
        cancelCreation();
        if (type != null) {
            startCreating(DrawComponentFactory.create(context, type, argument));
        }
    }

    /**
     * With no dataset or an empty one, the pass is skipped, including the layout update.
     * PLOT_VERTICAL components are drawn here, all inside one shared clip.
     */
    @Override
    public void drawBackground(Canvas canvas, ChartLayout layoutState) {
        AbstractTimeDataset dataset = context.getTimeDataset();
        if ((dataset != null) && (dataset.size() != 0)) {
            context.setLayoutState(layoutState);
            canvas.save();
            canvas.clipRect(getRegion(ComponentArrangeType.PLOT_VERTICAL));
            for (DrawComponent component : components) {
                if (component.getArrangeType() == ComponentArrangeType.PLOT_VERTICAL) {
                    component.draw(context, canvas);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Draws every non-vertical component inside its own region's clip, with a save and restore for
     * each. The selected overlay is drawn last so it lies on top.
     */
    @Override
    public void drawForeground(Canvas canvas, ChartLayout layoutState) {
        AbstractTimeDataset dataset = context.getTimeDataset();
        if ((dataset != null) && (dataset.size() != 0)) {
            context.setLayoutState(layoutState);
            for (DrawComponent component : components) {
                if (component.getArrangeType() == ComponentArrangeType.PLOT_VERTICAL) {
                    continue;
                }
                canvas.save();
                canvas.clipRect(getRegion(component.getArrangeType()));
                component.draw(context, canvas);
                canvas.restore();
            }
            drawSelected(canvas);
        }
    }

    /**
     * Loading needs a non-empty dataset because components are rebuilt against it. Models whose
     * fromModel returns false are skipped and reported together in one onComponentsLoaded call.
     * That call is made only when at least one model was rejected.
     */
    @Override
    public void setDrawLineModel(DrawLineModel drawLineModel) {
        AbstractTimeDataset dataset = context.getTimeDataset();
        if ((dataset == null) || (dataset.size() == 0)) {
            throw new IllegalStateException("Set DrawLineModel after setting Dataset");
        }
        clearComponents();
        List<DrawLineComponentModel> rejections = new ArrayList<>();
        for (DrawLineComponentModel model : drawLineModel.getDrawLineComponentModels()) {
            DrawComponent component = DrawComponentFactory.create(context, model.getDrawLineType(), model.constructComponentArgument());
            if (component.fromModel(context, model)) {
                addComponent(component);
            } else {
                rejections.add(model);
            }
        }
        context.invalidate();
        if (rejections.size() > 0) {
            listener.onComponentsLoaded(this, rejections);
        }
    }

    /**
     * Saves every component in list order, including one still being created, so reloading keeps
     * the stacking order.
     */
    @Override
    public DrawLineModel getDrawLineModel() {
        DrawLineModel model = new DrawLineModel();
        for (DrawComponent component : components) {
            model.getDrawLineComponentModels().add(component.toModel(context));
        }
        return model;
    }

    /**
     * Horizontal and data regions come from this plot's layout group, so they need a layout to be
     * set; any other type throws IllegalArgumentException with the type's name.
     */
    public RectF getRegion(ComponentArrangeType arrangeType) {
        switch (arrangeType) {
            case PLOT_HORIZONTAL:
                return context.getPlotBounds().getHorizontalBounds();
            case PLOT_VERTICAL:
                return computeVerticalClip();
            case PLOT_DATA:
                return context.getPlotBounds().getDataBounds();
        }
        throw new IllegalArgumentException(arrangeType.name());
    }

    /**
     * Selecting uses SELECTING status; deselecting passes null, which setSelected never applies to
     * a component.
     */
    private void selectComponent(DrawComponent component) {
        setSelected(component, component != null ? DrawComponentStatus.SELECTING : null);
    }

    @Override
    public boolean isDrawLineMode() {
        // True only while there is a selection and that component reports itself active.
        return (selectedComponent != null) && selectedComponent.isActive();
    }

    /**
     * Only toggles whether selection moves a component to the end of the list; touch handling and
     * drawing don't read this flag.
     */
    @Override
    public void setDrawingEnabled(boolean enabled) {
        this.autoReorder = enabled;
    }

    @Override
    public DrawComponent getSelectedDrawLine() {
        return selectedComponent;
    }

    /**
     * The mode value itself is ignored; any mode change discards an unfinished component and
     * clears the selection.
     */
    @Override
    public void setChartMode(ChartMode chartMode) {
        cancelCreation();
    }

    public DrawStyleRepository getStyleRepository() {
        return styleRepository;
    }
}
