/*
 * Binds HistoryBalance entries to rows inflated from item_history_balance, showing each entry's
 * date, action text, a signed and coloured amount, and the available balance. The adapter reads
 * straight from the list it was given and builds every text at bind time.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.model.HistoryBalance;

/*
 * Адаптер для списка истории счёта.
 */
public class ListAdapterHistoryBalance extends RecyclerView.Adapter<ListAdapterHistoryBalance.MyViewHolder> {

    Context context;
    ArrayList<HistoryBalance> mListData;

    public ListAdapterHistoryBalance(Context context, ArrayList<HistoryBalance> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Child views are looked up once in the constructor and reused each time the row is
         * rebound.
         */
        public TextView textDate, textAction, textSum, textAvailableBalance;

        public MyViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);

            textDate = view.findViewById(R.id.textDate);
            textAction = view.findViewById(R.id.textAction);
            textSum = view.findViewById(R.id.textSum);
            textAvailableBalance = view.findViewById(R.id.textAvailableBalance);
        }

        @Override
        public void onClick(View view) {
            //не используем пока
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_balance, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HistoryBalance mItemHistory = mListData.get(position);

        // The available balance is prefixed with "$" and appended by plain string conversion,
        // without fixed decimals.
        String mAvailableBalance = "$" + mItemHistory.getAvailableBalance();
        holder.textAvailableBalance.setText(mAvailableBalance);

        String mAction = mItemHistory.getAction();
        holder.textAction.setText(mAction);

        double mSum = mItemHistory.getSum();
        // There is no neutral case for zero here: 0 falls into the non-negative branch and shows
        // "+$0.00". Negative sums are negated before formatting, e.g. -3.456 shows "-$3.46" after
        // %.2f rounding.
        if (mSum >= 0) {
            String mSumText = "+$" + String.format(Locale.US, "%.2f", mSum);
            holder.textSum.setText(mSumText);
            holder.textSum.setTextColor(Color.parseColor("#53A642"));
        } else {
            String mSumText = "-$" + String.format(Locale.US, "%.2f", mSum * -1.0);
            holder.textSum.setText(mSumText);
            holder.textSum.setTextColor(Color.parseColor("#E64545"));
        }

        // The timestamp is epoch milliseconds, formatted as day.month.year, hours:minutes with the
        // device's default locale and time zone.
        SimpleDateFormat mJustShortTime = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        String mTimestamp = mJustShortTime.format(new Date(mItemHistory.getTimestampDate()));

        holder.textDate.setText(mTimestamp);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return (mListData == null ? 0 : mListData.size());
    }
}
