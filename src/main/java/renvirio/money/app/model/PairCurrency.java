/*
 * A holder for one currency pair of the simulator. The id and both currency codes are fixed at
 * construction, while selected and favorite can change through setters. The pair travels between
 * components as a Parcel: writeToParcel writes it, and CREATOR reads it back in the same order.
 * Deal carries it this way inside its own Parcel.
 */
package renvirio.money.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pair of the simulator, e.g. BTC/USD. The id is the row id in the database (1-based, in the
 * order of array_pair_first_currency). selected marks the pair shown on the chart.
 */
public class PairCurrency implements Parcelable {

    private int id;
    private String firstCurrency;
    private String secondCurrency;
    private boolean selected;
    private boolean favorite;

    /**
     * The constructor takes no selected value, so a new pair starts unselected until
     * setSelected(true) is called.
     */
    public PairCurrency(int id, String firstCurrency, String secondCurrency, boolean favorite) {
        this.id = id;
        this.firstCurrency = firstCurrency;
        this.secondCurrency = secondCurrency;
        this.favorite = favorite;
    }

    /**
     * Reads in the order writeToParcel writes: id, both currency strings, then the two flags as
     * one byte each. Changing one side without the other misreads every later field.
     */
    protected PairCurrency(Parcel in) {
        id = in.readInt();
        firstCurrency = in.readString();
        secondCurrency = in.readString();
        selected = in.readByte() != 0;
        favorite = in.readByte() != 0;
    }

    public static final Creator<PairCurrency> CREATOR = new Creator<PairCurrency>() {
        @Override
        public PairCurrency createFromParcel(Parcel in) {
            return new PairCurrency(in);
        }

        @Override
        public PairCurrency[] newArray(int size) {
            return new PairCurrency[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstCurrency);
        dest.writeString(secondCurrency);
        // selected is written along with favorite, so a pair rebuilt from a Parcel keeps both
        // flags.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getFirstCurrency() {
        return firstCurrency;
    }

    public String getSecondCurrency() {
        return secondCurrency;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
