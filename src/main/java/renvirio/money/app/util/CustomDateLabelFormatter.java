package renvirio.money.app.util;

import com.scichart.charting.numerics.labelProviders.LabelFormatterBase;
import com.scichart.charting.visuals.axes.IDateAxis;
import com.scichart.data.model.IRange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date labels of the line chart's X axis, detailed as far as the visible range needs: time of day
 * within two days, day and month within two months, month and year beyond.
 */
public class CustomDateLabelFormatter extends LabelFormatterBase<IDateAxis> {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private SimpleDateFormat mLabelFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat mCursorFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());

    @Override
    public void update(IDateAxis axis) {
        IRange<?> range = axis.getVisibleRange();
        long span = toDate(range.getMax()).getTime() - toDate(range.getMin()).getTime();
        String pattern;
        if (span <= 2 * DAY) {
            pattern = "HH:mm";
        } else if (span <= 60 * DAY) {
            pattern = "dd MMM";
        } else {
            pattern = "MMM yyyy";
        }
        mLabelFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        return mLabelFormat.format(toDate(value));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable value) {
        return mCursorFormat.format(toDate(value));
    }

    /**
     * Axis values are Dates, or their time in ms.
     */
    private static Date toDate(Object value) {
        return value instanceof Date ? (Date) value : new Date(((Number) value).longValue());
    }
}
