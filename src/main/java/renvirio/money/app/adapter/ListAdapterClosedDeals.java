/*
 * Binds closed Deal objects to RecyclerView rows inflated from item_closed_deal. Each row shows
 * the currency pair twice (joined and slash-separated), a direction arrow, the signed and coloured
 * profit, and a line with sum, multiplier and closing time. The adapter keeps the caller's list by
 * reference and reads it at bind and click time, so the caller must notify the adapter after
 * changing that list. Tapping a row hands the Deal at that position to the hosting
 * SimulatorActivity through openFragmentAlreadyClosedDeal.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

/*
 * Адаптер для списка закрытых сделок.
 */
public class ListAdapterClosedDeals extends RecyclerView.Adapter<ListAdapterClosedDeals.MyViewHolder> {

    /**
     * Must be the SimulatorActivity hosting the list, because a row click casts it to that type.
     */
    Context context;
    ArrayList<Deal> mListData;

    public ListAdapterClosedDeals(Context context, ArrayList<Deal> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    /**
     * Looks up the row's child views once per inflated view so binding does not repeat
     * findViewById; the holder itself is the click listener for the whole row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textPairCurrencyBig, textPairCurrencySmall, textProfit, textOtherInfo;
        public ImageView imageArrow;

        public MyViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);

            textPairCurrencyBig = view.findViewById(R.id.textPairCurrencyBig);
            textPairCurrencySmall = view.findViewById(R.id.textPairCurrencySmall);
            textProfit = view.findViewById(R.id.textProfit);
            textOtherInfo = view.findViewById(R.id.textOtherInfo);
            imageArrow = view.findViewById(R.id.imageArrow);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the adapter, which is used
            // directly as the index into mListData.
            Deal mDeal = mListData.get(getAdapterPosition());
            ((SimulatorActivity) context).openFragmentAlreadyClosedDeal(mDeal);
            Util.countClickSimulator(context);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_closed_deal, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Deal mItemDeal = mListData.get(position);

        PairCurrency mPair = mItemDeal.getPairCurrency();
        String pairCurrency1 = mPair.getFirstCurrency() + mPair.getSecondCurrency();
        String pairCurrency2 = mPair.getFirstCurrency() + "/" + mPair.getSecondCurrency();
        holder.textPairCurrencyBig.setText(pairCurrency1);
        holder.textPairCurrencySmall.setText(pairCurrency2);

        // Direction is compared as an exact, case-sensitive string; only "down" and "up" set an
        // arrow image, and any other value leaves the image as it was.
        if (mItemDeal.getDirection().equals("down")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        } else if (mItemDeal.getDirection().equals("up")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }

        double mProfit = mItemDeal.getProfit();
        // Three branches by sign: zero shows a fixed "$0.00" in the neutral colour, a positive
        // profit gets "+$", and a negative one is negated before formatting so the sign comes only
        // from the prefix, e.g. -12.5 becomes "-$12.50"; Locale.US keeps the decimal point a dot
        // whatever the device locale.
        if (mProfit == 0) {
            holder.textProfit.setText("$0.00");
            holder.textProfit.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (mProfit > 0) {
            String mProfitText = "+$" + String.format(Locale.US, "%.2f", mProfit);
            holder.textProfit.setText(mProfitText);
            holder.textProfit.setTextColor(Color.parseColor("#53A642"));
        } else {
            String mProfitText = "-$" + String.format(Locale.US, "%.2f", mProfit * -1.0);
            holder.textProfit.setText(mProfitText);
            holder.textProfit.setTextColor(Color.parseColor("#E64545"));
        }

        // The closing timestamp is read as epoch milliseconds and shown as day-month-year
        // hours:minutes in the default time zone.
        SimpleDateFormat mJustShortTime = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String mTimestamp = mJustShortTime.format(new Date(mItemDeal.getTimestampCloseDeal()));

        // Sum and multiplier are appended by plain string conversion, not with the two-decimal
        // format used for profit.
        String mOtherInfoText = "$" + mItemDeal.getSum() + ", ×" + mItemDeal.getMultiplier() + ", " + mTimestamp;
        holder.textOtherInfo.setText(mOtherInfoText);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder for it.
        return (mListData == null ? 0 : mListData.size());
    }
}
