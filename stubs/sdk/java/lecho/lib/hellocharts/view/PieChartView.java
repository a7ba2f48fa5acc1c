/*
 * Stand-in for the HelloCharts library (lecho.lib.hellocharts, not served by Maven Central):
 * a plain view that keeps the pie chart data it is given instead of rendering it.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.model.PieChartData;

public class PieChartView extends View {

    private PieChartData data;

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieChartData(PieChartData data) {
        this.data = data;
        invalidate();
    }

    public PieChartData getPieChartData() {
        return data;
    }

    public void setChartRotationEnabled(boolean enabled) {
    }

    public void setValueSelectionEnabled(boolean enabled) {
    }

    public void setInteractive(boolean interactive) {
    }
}
