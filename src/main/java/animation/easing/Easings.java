/*
 * Supplies shared easing curves, each an anonymous EasingFunction that maps animation progress t
 * to eased progress and can be passed to any Android API taking a TimeInterpolator. Each family
 * (quadratic, cubic, quartic, sine, exponential, circular, elastic, back, bounce) has three forms:
 * an accelerating IN form, a decelerating OUT form that mirrors it, and an IN_OUT form that runs
 * IN over the first half of t and OUT over the second. Each curve returns 0 at t=0 and 1 at t=1,
 * up to float rounding. The back and elastic curves leave the 0–1 range in between. The bounce
 * curves are built from BOUNCE_OUT.
 */
package animation.easing;

import android.animation.TimeInterpolator;

public class Easings {
  
  /**
   * Redeclares the TimeInterpolator method, so the constants read as easing curves but still fit
   * wherever a TimeInterpolator is expected.
   */
  public interface EasingFunction extends TimeInterpolator {
    float getInterpolation(float t);
  }
  
  public static final EasingFunction LINEAR = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return t;
    }
  };
  
  public static final EasingFunction QUAD_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return t*t;
    }
  };
  public static final EasingFunction QUAD_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Expands to 2t − t², so t=0.5 gives 0.75.
      return -t*(t-2);
    }
  };
  public static final EasingFunction QUAD_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // t*2 rescales each half to 0..2, so t=0.25 gives 0.5·0.5·0.5 = 0.125 and t=0.75 gives
      // 0.875, mirror images around 0.5.
      return (t*2<1)?0.5f*(t*2)*(t*2): -0.5f*((t*2-1)*(t*2-1-2)-1);
    }
  };
  
  public static final EasingFunction CUBIC_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (float)Math.pow(t, 3);
    }
  };
  public static final EasingFunction CUBIC_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (float)Math.pow(t-1, 3) + 1;
    }
  };
  public static final EasingFunction CUBIC_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // At t=0.75 the second branch gives 0.5·((−0.5)³ + 2) = 0.9375.
      return 0.5f*((t*2<1)?(float)Math.pow(t*2, 3): (float)Math.pow(t*2-2, 3)+2);
    }
  };
  
  public static final EasingFunction QUART_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (float)Math.pow(t, 4);
    }
  };
  public static final EasingFunction QUART_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return -((float)Math.pow(t-1, 4)-1);
    }
  };
  public static final EasingFunction QUART_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return ((t*2<1)?0.5f*(float)Math.pow(t*2, 4): -0.5f*((float)Math.pow(t*2-2, 4)-2));
    }
  };
  
  public static final EasingFunction SINE_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return -(float)Math.cos(t*(Math.PI/2)) + 1;
    }
  };
  public static final EasingFunction SINE_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (float)Math.sin(t*(Math.PI/2));
    }
  };
  public static final EasingFunction SINE_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return -0.5f*((float)Math.cos(Math.PI*t)-1);
    }
  };
  
  public static final EasingFunction EXPO_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // 2^(10(t−1)) is about 0.001 at t=0, not 0, so t=0 is special-cased to start exactly at 0.
      return (t != 0)? (float)Math.pow(2, 10*(t-1)): 0;
    }
  };
  public static final EasingFunction EXPO_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // 1 − 2^−10 falls just short of 1, so t=1 returns exactly 1.
      return (t != 1)? -(float)Math.pow(2, -10*t) + 1: 1;
    }
  };
  public static final EasingFunction EXPO_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      if(t==0 || t==1) return t;
      // t=0.25 gives 0.5·2^(10·(−0.5)) = 0.5·2^−5 = 0.015625.
      return (t*2<1)? 0.5f*(float)Math.pow(2, 10*(t*2-1)): 0.5f*(-(float)Math.pow(2, -10*(t*2-1)) + 2);
    }
  };
  
  public static final EasingFunction CIRC_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Math.sqrt yields NaN once t*t exceeds 1, so this only has a value for t in −1..1. For
      // example, t=0.6 gives 1 − 0.8 = 0.2.
      return -((float)Math.sqrt(1 - t*t) - 1);
    }
  };
  public static final EasingFunction CIRC_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (float)Math.sqrt(1-(t-1)*(t-1));
    }
  };
  public static final EasingFunction CIRC_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (t*2<1)?
              -0.5f*((float)Math.sqrt(1-t*t*4)-1):
              0.5f*((float)Math.sqrt(1-(t*2-2)*(t*2-2))+1);
    }
  };
  
  public static final EasingFunction ELASTIC_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // The exponential envelope is not exactly 0 at t=0, so both ends are pinned before the
      // formula runs.
      if(t==0 || t==1) return t;
      // phase shift for a period of 0.3
      float s = 0.047746483f * (float)Math.asin(1);
      // A sine wave scaled by 2^(10(t−1)), which grows from about 0.001 near t=0 to 1 at t=1, so
      // the wobble widens toward the end.
      return -((float)Math.pow(2,10*(t-1)) * (float)Math.sin((t-1-s)*6.2831855f/0.3f));
    }
  };
  public static final EasingFunction ELASTIC_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      if(t==0 || t==1) return t;
      float s = 0.047746483f * (float)Math.asin(1);
      return ((float)Math.pow(2,-10*t) * (float)Math.sin((t-s)*6.2831855f/0.3f) + 1);
    }
  };
  public static final EasingFunction ELASTIC_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      if(t==0) return t;
      // t*2==2 is the same test as t==1.
      if(t*2==2) return 1;
      // phase shift for a period of 0.45
      float s = (float)Math.asin(1) * 0.07161972f;
      if(t*2 < 1)
        return (float)Math.pow(2,10*(t*2-1)) * (float)Math.sin((t*2-1-s)*6.2831855f*2.2222223f) * -0.5f;
      else
        return (float)Math.pow(2,-10*(t*2-1)) * 0.5f * (float)Math.sin((t*2-1-s)*6.2831855f*2.2222223f) + 1;
    }
  };
  
  public static final EasingFunction BACK_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // The cubic factor is negative for small t, so the curve first dips below 0: t=0.5 gives
      // 0.25·(1.35079 − 1.70158) ≈ −0.088.
      return t*t*(t*2.70158f - 1.70158f);
    }
  };
  public static final EasingFunction BACK_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Mirror of BACK_IN around (0.5, 0.5), so it overshoots above 1 before settling at 1.
      return (t-1)*(t-1)*((t-1)*2.70158f + 1.70158f) + 1;
    }
  };
  public static final EasingFunction BACK_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      return (t*2<1)? (t*2)*(t*2)*(3.5949094f*(t*2) - 2.5949094f)*0.5f: ((t*2-2)*(t*2-2)*(3.5949094f*(t*2-2) + 2.5949094f) + 2)*0.5f;
    }
  };
  
  public static final EasingFunction BOUNCE_IN = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Reflects BOUNCE_OUT through the centre point. The forward reference compiles because it
      // sits inside the anonymous class's method and is read only when that method runs.
      return 1 - BOUNCE_OUT.getInterpolation(1-t);
    }
  };
  public static final EasingFunction BOUNCE_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Four parabolic arcs that meet where the value reaches 1. The later three dip only to 0.75,
      // 0.9375 and 0.984375, so each bounce is smaller. For example, t=0.5 lands in the second
      // arc: 7.5625·(−0.125/2.75)² + 0.75 = 0.765625.
      if(t < 1/2.75f)
        return 7.5625f * t*t;
      else if(t < 2/2.75f)
        return 7.5625f * (t-1.5f/2.75f) * (t-1.5f/2.75f) + 0.75f;
      else if(t < 2.5f/2.75f)
        return 7.5625f * (t-2.25f/2.75f) * (t-2.25f/2.75f) + 0.9375f;
      else
        return 7.5625f * (t-2.625f/2.75f) * (t-2.625f/2.75f) + 0.984375f;
    }
  };
  public static final EasingFunction BOUNCE_IN_OUT = new EasingFunction() {
    @Override public float getInterpolation(float t) {
      // Each half squeezes a whole bounce curve into half of the output range, so t=0.25 gives
      // BOUNCE_IN(0.5)·0.5.
      if(t < 0.5f)
        return BOUNCE_IN.getInterpolation(t*2) * 0.5f;
      else
        return BOUNCE_OUT.getInterpolation(t*2-1) * 0.5f + 0.5f;
    }
  };
}
