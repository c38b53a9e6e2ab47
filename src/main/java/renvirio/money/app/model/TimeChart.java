/*
 * Describes one chart timeframe and carries it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must change together. CREATOR is the factory Android uses to rebuild instances from a Parcel.
 */
package renvirio.money.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A timeframe of the chart: collectionName is the name the price server knows ("1minute" ...
 * "1month"), shortTitle the label shown ("1m" ... "1M"), timestamp the length of one bar in ms.
 */
public class TimeChart implements Parcelable {

    private int id;
    private String shortTitle;
    private String collectionName;
    private long timestamp;
    /**
     * This is the only field with a setter; all the others are fixed at construction.
     */
    private boolean selected;

    public TimeChart(int id, String shortTitle, String collectionName, long timestamp, boolean selected) {
        this.id = id;
        this.shortTitle = shortTitle;
        this.collectionName = collectionName;
        this.timestamp = timestamp;
        this.selected = selected;
    }

    protected TimeChart(Parcel in) {
        id = in.readInt();
        shortTitle = in.readString();
        collectionName = in.readString();
        timestamp = in.readLong();
        // Parcel has no boolean type, so selected travels as a byte: 1 means true and 0 means
        // false. Any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<TimeChart> CREATOR = new Creator<TimeChart>() {
        @Override
        public TimeChart createFromParcel(Parcel in) {
            return new TimeChart(in);
        }

        @Override
        public TimeChart[] newArray(int size) {
            return new TimeChart[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(shortTitle);
        dest.writeString(collectionName);
        dest.writeLong(timestamp);
        // This must mirror the read order in TimeChart(Parcel): int, string, string, long, byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
