package simplex.macaron.chart.drawline.component;

/**
 * State of a drawing component: drawn and not touched, being created by the user, or selected
 * for moving.
 */
public enum DrawComponentStatus {
    IDLE,
    CREATING,
    SELECTING
}
