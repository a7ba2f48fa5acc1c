/*
 * Stand-in for the HelloCharts library (lecho.lib.hellocharts, not served by Maven Central):
 * the data of a pie chart, keeping its slices (the display settings are not kept).
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class PieChartData {

    private List<SliceValue> values = new ArrayList<SliceValue>();

    public PieChartData(List<SliceValue> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setHasLabels(boolean hasLabels) {
        return this;
    }

    public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
        return this;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        return this;
    }

    public PieChartData setCenterCircleColor(int centerCircleColor) {
        return this;
    }

    public PieChartData setCenterCircleScale(float centerCircleScale) {
        return this;
    }

    public PieChartData setSlicesSpacing(int slicesSpacing) {
        return this;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
    }
}
