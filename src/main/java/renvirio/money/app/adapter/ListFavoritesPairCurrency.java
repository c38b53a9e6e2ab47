/*
 * Shows favourite currency pairs as "FIRST/SECOND" rows from item_favorite_currency, giving the
 * pair whose isSelected flag is set a different background. The adapter holds no selection or
 * removal logic of its own. A row tap and a delete-button tap each pass the row's position to
 * SimulatorGraphicFragment, and what follows is up to that fragment.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.ui.simulatorv2.SimulatorGraphicFragment;

/*
 * Адаптер для списка избранных валютных пар.
 */
public class ListFavoritesPairCurrency extends RecyclerView.Adapter<ListFavoritesPairCurrency.MyViewHolder> {

    Context context;
    ArrayList<PairCurrency> mListData;
    /**
     * Taps only have an effect when this is a SimulatorGraphicFragment; with any other fragment
     * both listeners do nothing.
     */
    Fragment fragment;

    public ListFavoritesPairCurrency(Context context, ArrayList<PairCurrency> mListData, Fragment fragment) {
        this.context = context;
        this.mListData = mListData;
        this.fragment = fragment;
    }

    /**
     * Caches the title, delete button and row background; the listeners are attached in
     * onBindViewHolder, not here.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textTitle;
        public ImageButton imgBtnDelete;
        public LinearLayout linBackground;

        public MyViewHolder(final View view) {
            super(view);

            textTitle = view.findViewById(R.id.textTitle);
            imgBtnDelete = view.findViewById(R.id.imgBtnDelete);
            linBackground = view.findViewById(R.id.linBackground);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_currency, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int mPosition) {
        final PairCurrency mCurrentPairCurrency = mListData.get(mPosition);
        final String mTextPairCurrency = mCurrentPairCurrency.getFirstCurrency() + "/" + mCurrentPairCurrency.getSecondCurrency();

        // Both states set a background, so a recycled row does not carry over the previous row's
        // highlight.
        if (mCurrentPairCurrency.isSelected()) {
            holder.linBackground.setBackgroundColor(Color.parseColor("#111111"));
        } else {
            holder.linBackground.setBackgroundColor(Color.parseColor("#3A3B3D"));
        }

        holder.textTitle.setText(mTextPairCurrency);
        // The position captured here is the one from this bind, and the fragment receives it as-is
        // to select that favourite.
        holder.linBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof SimulatorGraphicFragment) {
                    ((SimulatorGraphicFragment) fragment).selectedFavoriteItem(mPosition);
                }
            }
        });

        // Delete passes the same bound position to removeFavoriteItemFromRecyclerView.
        holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof SimulatorGraphicFragment) {
                    ((SimulatorGraphicFragment) fragment).removeFavoriteItemFromRecyclerView(mPosition);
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
