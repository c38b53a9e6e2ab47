package renvirio.money.app.model;

import java.util.Date;

/**
 * One point of the line chart: time and price.
 */
public class LineChartData {

    private Date xValue;
    private double yValue;

    public LineChartData(Date xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Date getxValue() {
        return xValue;
    }

    public double getyValue() {
        return yValue;
    }
}
