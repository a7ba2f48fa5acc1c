/*
 * Stand-in for the HelloCharts library (lecho.lib.hellocharts, not served by Maven Central):
 * one slice of a pie chart, keeping its value, colour and label.
 */
package lecho.lib.hellocharts.model;

public class SliceValue {

    private float value;
    private int color;
    private char[] label;

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public SliceValue setLabel(String label) {
        this.label = label.toCharArray();
        return this;
    }

    public char[] getLabelAsChars() {
        return label;
    }
}
