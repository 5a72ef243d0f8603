// Stand-in for PercentSmoothHandler's ISmoothTarget: a view whose percent can be set directly or smoothly.
package cn.dreamtobe.percentsmoothhandler;

public interface ISmoothTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    void setSmoothPercent(float percent, long durationMillis);
}
