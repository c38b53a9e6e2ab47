package renvirio.money.app.model;

/**
 * One operation on the simulator balance: the sum added (negative when taken), the free balance
 * after it, a text describing it and its time in ms.
 */
public class HistoryBalance {

    private double sum;
    private double availableBalance;
    private String action;
    private long timestampDate;

    public HistoryBalance(double sum, double availableBalance, String action, long timestampDate) {
        this.sum = sum;
        this.availableBalance = availableBalance;
        this.action = action;
        this.timestampDate = timestampDate;
    }

    public double getSum() {
        return sum;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public String getAction() {
        return action;
    }

    public long getTimestampDate() {
        return timestampDate;
    }
}
