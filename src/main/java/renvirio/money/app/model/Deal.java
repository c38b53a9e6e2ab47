/*
 * A mutable holder for one simulator deal that can be passed between Android components as a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must always change together. The
 * nested PairCurrency travels as its own Parcelable inside the same Parcel. The no-argument
 * constructor leaves every field at its default (0, null, false) until the setters fill it.
 */
package renvirio.money.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A deal of the simulator. direction is "up" or "down"; sum is the stake in dollars, taken from
 * the free balance when the deal opens; profit is the current (open) or final (closed) result.
 * Times are in ms. Parcelable only: Intent.putExtra would be ambiguous if it were also
 * Serializable.
 */
public class Deal implements Parcelable {

    private int id;
    private PairCurrency pairCurrency;
    private String direction;
    private int sum;
    private int multiplier;
    private double openPrice;
    private double closePrice;
    private double profit;
    private boolean dealOpen;
    private long timestampOpenDeal;
    private long timestampCloseDeal;

    public Deal() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * on one side only shifts every later read, so all following values come back wrong.
     */
    protected Deal(Parcel in) {
        id = in.readInt();
        // The class loader of PairCurrency lets the Parcel find that class's CREATOR. A null
        // pairCurrency written by writeParcelable reads back as null.
        pairCurrency = in.readParcelable(PairCurrency.class.getClassLoader());
        direction = in.readString();
        sum = in.readInt();
        multiplier = in.readInt();
        openPrice = in.readDouble();
        closePrice = in.readDouble();
        profit = in.readDouble();
        // The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads as
        // true.
        dealOpen = in.readByte() != 0;
        timestampOpenDeal = in.readLong();
        timestampCloseDeal = in.readLong();
    }

    /**
     * Android's Parcelable contract needs this public static field named CREATOR to rebuild single
     * Deal objects and Deal arrays from a Parcel.
     */
    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // flags is passed on, so PairCurrency is written under the same flags as this deal.
        dest.writeParcelable(pairCurrency, flags);
        dest.writeString(direction);
        dest.writeInt(sum);
        dest.writeInt(multiplier);
        dest.writeDouble(openPrice);
        dest.writeDouble(closePrice);
        dest.writeDouble(profit);
        dest.writeByte((byte) (dealOpen ? 1 : 0));
        dest.writeLong(timestampOpenDeal);
        dest.writeLong(timestampCloseDeal);
    }

    /**
     * 0 means the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PairCurrency getPairCurrency() {
        return pairCurrency;
    }

    public void setPairCurrency(PairCurrency pairCurrency) {
        this.pairCurrency = pairCurrency;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public boolean isDealOpen() {
        return dealOpen;
    }

    public void setDealOpen(boolean dealOpen) {
        this.dealOpen = dealOpen;
    }

    public long getTimestampOpenDeal() {
        return timestampOpenDeal;
    }

    public void setTimestampOpenDeal(long timestampOpenDeal) {
        this.timestampOpenDeal = timestampOpenDeal;
    }

    public long getTimestampCloseDeal() {
        return timestampCloseDeal;
    }

    public void setTimestampCloseDeal(long timestampCloseDeal) {
        this.timestampCloseDeal = timestampCloseDeal;
    }
}
