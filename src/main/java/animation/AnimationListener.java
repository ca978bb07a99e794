package animation;

/**
 * Told about each frame of an animation and about its end.
 */
public interface AnimationListener {
    void onAnimationUpdate(Animation animation);

    void onAnimationEnd(Animation animation);
}
