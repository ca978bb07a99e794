package simplex.macaron.chart.drawline.model;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;

/**
 * One drawn line as it is saved: its type, style variant, state and its points in time and value
 * (one per creating handle, null for a handle not placed yet).
 */
public class DrawLineComponentModel {
    private DrawLineType drawLineType;
    private String componentStyleName;
    private DrawComponentStatus componentStatus = DrawComponentStatus.IDLE;
    private final List<TimePlotPoint> timePlotPoints = new ArrayList<>();

    public DrawLineType getDrawLineType() {
        return drawLineType;
    }

    public void setDrawLineType(DrawLineType drawLineType) {
        this.drawLineType = drawLineType;
    }

    public String getComponentStyleName() {
        return componentStyleName;
    }

    public void setComponentStyleName(String componentStyleName) {
        this.componentStyleName = componentStyleName;
    }

    public DrawComponentStatus getComponentStatus() {
        return componentStatus;
    }

    public void setComponentStatus(DrawComponentStatus componentStatus) {
        this.componentStatus = componentStatus;
    }

    /** The live list: callers add to it. */
    public List<TimePlotPoint> getTimePlotPoints() {
        return timePlotPoints;
    }

    /** The argument a component is re-created with: the saved style variant. */
    public ComponentArgument constructComponentArgument() {
        return new ComponentArgument(componentStyleName);
    }
}
