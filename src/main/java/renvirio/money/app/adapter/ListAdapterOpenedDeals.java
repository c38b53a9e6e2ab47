/*
 * Binds open Deal objects to rows inflated from item_opened_deal. Each row shows the pair, a
 * direction arrow, the signed and coloured profit, a line with sum, multiplier and opening time,
 * and a close button. A tap on the row and a tap on the button both pass the Deal to
 * SimulatorActivity.openFragmentCloseDeal, but only the row tap also calls
 * Util.countClickSimulator. The button label is read from SharedPreferences on every bind, falling
 * back to a string resource. The adapter reads the list it was given, so the caller must notify it
 * after changing that list.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;
import renvirio.money.app.ui.simulatorv2.SimulatorAllOpenDealsFragment;

/*
 * Адаптер для списка открытых сделок.
 */
public class ListAdapterOpenedDeals extends RecyclerView.Adapter<ListAdapterOpenedDeals.MyViewHolder> {

    /**
     * Must be the SimulatorActivity hosting the list, because both click paths cast it to that
     * type.
     */
    Context context;
    ArrayList<Deal> mListData;
    SimulatorAllOpenDealsFragment simulatorAllOpenDealsFragment;
    DBHelper dbHelper;
    /**
     * Opened in private mode from the preference file named by R.string.pref_name; it supplies the
     * close button label.
     */
    SharedPreferences mSharedPreferences;

    public ListAdapterOpenedDeals(Context context, SimulatorAllOpenDealsFragment simulatorAllOpenDealsFragment, ArrayList<Deal> mListData) {
        this.context = context;
        this.mListData = mListData;
        this.simulatorAllOpenDealsFragment = simulatorAllOpenDealsFragment;
        dbHelper = DBHelper.getInstance(context);
        mSharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    /**
     * Caches the row's views, including the close button; the holder is also the listener for taps
     * on the row itself.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textPairCurrencyBig, textPairCurrencySmall, textProfit, textOtherInfo;
        public ImageView imageArrow;
        public Button btnClose;

        public MyViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);

            textPairCurrencyBig = view.findViewById(R.id.textPairCurrencyBig);
            textPairCurrencySmall = view.findViewById(R.id.textPairCurrencySmall);
            textProfit = view.findViewById(R.id.textProfit);
            textOtherInfo = view.findViewById(R.id.textOtherInfo);
            imageArrow = view.findViewById(R.id.imageArrow);
            btnClose = view.findViewById(R.id.btnClose);
        }

        @Override
        public void onClick(View view) {
            // The index comes from getAdapterPosition, the row's current place in the adapter,
            // rather than the position seen at bind time.
            Deal mDeal = mListData.get(getAdapterPosition());
            ((SimulatorActivity) context).openFragmentCloseDeal(mDeal);
            Util.countClickSimulator(context);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_opened_deal, parent, false);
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

        // Only the exact strings "down" and "up" choose an arrow; any other direction leaves the
        // image unchanged.
        if (mItemDeal.getDirection().equals("down")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        } else if (mItemDeal.getDirection().equals("up")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }

        double mProfit = mItemDeal.getProfit();
        // Zero shows "$0.00" in the neutral colour, a positive value gets "+$" and a negative
        // value is negated first so the prefix carries the sign, e.g. 7.1 becomes "+$7.10" and
        // -7.1 becomes "-$7.10"; Locale.US forces a dot as the decimal separator.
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

        // The opening timestamp, in epoch milliseconds, is formatted as day-month-year
        // hours:minutes in the default time zone.
        SimpleDateFormat mJustShortTime = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        String mTimestamp = mJustShortTime.format(new Date(mItemDeal.getTimestampOpenDeal()));

        // Sum and multiplier go in by plain string conversion, without the two-decimal formatting
        // applied to profit.
        String mOtherInfoText = "$" + mItemDeal.getSum() + ", ×" + mItemDeal.getMultiplier() + ", " + mTimestamp;
        holder.textOtherInfo.setText(mOtherInfoText);

        // Resets the button to the default typeface in normal style on every bind, so a recycled
        // row starts from the same style whatever was set before.
        holder.btnClose.setTypeface(null, Typeface.NORMAL);

        // The label is looked up under the key from R.string.pref_simulator_open_deal_close, and
        // the resource text simulator_open_deal_close is used when nothing is stored; reading it
        // on each bind lets a changed preference appear as rows are rebound.
        String mButtonCloseText = mSharedPreferences.getString(context.getString(R.string.pref_simulator_open_deal_close), context.getString(R.string.simulator_open_deal_close));

        holder.btnClose.setText(mButtonCloseText);

        // The listener captures the bound Deal object rather than a position, so it opens the
        // close screen for the deal shown when the row was bound.
        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SimulatorActivity) context).openFragmentCloseDeal(mItemDeal);
            }
        });

    }

    private void updateItem(int mPosition, Deal mCurrentDeal) {
        simulatorAllOpenDealsFragment.updateItem(mPosition, mCurrentDeal);
    }

    private void setFocusEditText(EditText v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mListData == null ? 0 : mListData.size());
    }
}
