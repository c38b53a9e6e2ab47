package renvirio.money.app.model.scichart;

/**
 * A moving average over the given number of bars.
 */
public class MovingAverage {

    private final int length;

    public MovingAverage(int length) {
        this.length = length;
    }
}
