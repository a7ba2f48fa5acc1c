/*
 * Stand-in for the HelloCharts library (lecho.lib.hellocharts, not served by Maven Central):
 * the data of a pie chart, keeping its slices and display settings.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class PieChartData {

    private List<SliceValue> values = new ArrayList<SliceValue>();
    private boolean hasLabels;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    private int centerCircleColor;
    private float centerCircleScale;
    private int slicesSpacing;
    private boolean valueLabelBackgroundEnabled;

    public PieChartData(List<SliceValue> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
        return this;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
        return this;
    }

    public PieChartData setCenterCircleColor(int centerCircleColor) {
        this.centerCircleColor = centerCircleColor;
        return this;
    }

    public PieChartData setCenterCircleScale(float centerCircleScale) {
        this.centerCircleScale = centerCircleScale;
        return this;
    }

    public PieChartData setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
        return this;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
    }
}
