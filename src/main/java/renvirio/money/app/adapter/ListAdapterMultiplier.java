/*
 * Shows the multiplier choices on the open-deal screen as rows from item_multiplier and forwards
 * taps to SimulatorOpenDealFragment. Entries are plain integers. The entry equal to
 * SimulatorOpenDealFragment.CUSTOM_MULTIPLIER is shown as an "other value" row with an edit icon,
 * while every other entry shows its number with a check icon. The row whose value equals
 * mSelectedValue is drawn in the checked colour and all others in the unchecked colour.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.ui.simulatorv2.SimulatorOpenDealFragment;

/*
 * Адаптер для выбора множителя на окне открытия сделки.
 */
public class ListAdapterMultiplier extends RecyclerView.Adapter<ListAdapterMultiplier.MyViewHolder>  {

    Context context;
    ArrayList<Integer> mListData;
    /**
     * Expected to be a SimulatorOpenDealFragment; a tap on a regular entry is dropped for any
     * other fragment type.
     */
    Fragment fragment;
    /**
     * Value highlighted as the current choice; nothing in this class changes it after
     * construction, so a tap does not move the highlight by itself.
     */
    int mSelectedValue;

    public ListAdapterMultiplier(Context context, ArrayList<Integer> mListData, Fragment fragment, int mSelectedValue) {
        this.context = context;
        this.mListData = mListData;
        this.fragment = fragment;
        this.mSelectedValue = mSelectedValue;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public ImageView imageView;
        public RelativeLayout linBackground;

        public MyViewHolder(final View view) {
            super(view);
            textTitle = view.findViewById(R.id.textTitle);
            imageView = view.findViewById(R.id.imageView);
            linBackground = view.findViewById(R.id.linBackground);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiplier, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Integer mInteger = mListData.get(position);

        // The sentinel entry is told apart from real multipliers here and again in the click
        // handler, so both checks rely on the same CUSTOM_MULTIPLIER value.
        if (mInteger != SimulatorOpenDealFragment.CUSTOM_MULTIPLIER) {
            holder.textTitle.setText(String.valueOf(mInteger));
            holder.imageView.setImageResource(R.drawable.ic_done_white_24dp);
        } else {
            holder.textTitle.setText("Другое значение");
            holder.imageView.setImageResource(R.drawable.ic_edit_white_24dp);
        }

        // Both branches set the text colour and the icon tint, so a recycled row never keeps the
        // previous row's highlight.
        if (mSelectedValue == mInteger) {
            holder.textTitle.setTextColor(ContextCompat.getColor(context,R.color.colorCheckedPopup));
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckedPopup), PorterDuff.Mode.SRC_IN);
        } else {
            holder.textTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.imageView.setColorFilter(ContextCompat.getColor(context,R.color.colorUnCheckedPopup), PorterDuff.Mode.SRC_IN);
        }

        // The listener captures this row's value, not its position: a regular value is passed to
        // setNewMultiplier, while the custom entry calls setFocusMultiplier instead.
        holder.linBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInteger != SimulatorOpenDealFragment.CUSTOM_MULTIPLIER) {
                    if (fragment instanceof SimulatorOpenDealFragment) {
                        ((SimulatorOpenDealFragment) fragment).setNewMultiplier(mInteger);
                    }
                } else {
                    ((SimulatorOpenDealFragment) fragment).setFocusMultiplier();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mListData == null ? 0 : mListData.size());
    }
}
