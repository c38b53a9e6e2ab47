package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.ui.simulatorv2.SimulatorGraphicFragment;

/*
 * Adapter of the pair currency popup on the chart: the selected pair is highlighted and the star
 * adds the pair to the favorites or removes it.
 */
public class PopupMenuCurrencyAdapter extends BaseAdapter {

    Context context;
    ArrayList<PairCurrency> mListData;
    SimulatorGraphicFragment fragment;

    public PopupMenuCurrencyAdapter(Context context, ArrayList<PairCurrency> mListData, SimulatorGraphicFragment fragment) {
        this.context = context;
        this.mListData = mListData;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return (mListData == null ? 0 : mListData.size());
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_currency, parent, false);
        }

        LinearLayout linBackground = convertView.findViewById(R.id.linBackground);
        TextView textTitle = convertView.findViewById(R.id.textTitle);
        ImageView imageFavorite = convertView.findViewById(R.id.imageFavorite);

        final PairCurrency mPairCurrency = mListData.get(position);
        textTitle.setText(mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency());

        // Both branches set the colours, so a reused row never keeps the highlight of another pair.
        if (mPairCurrency.isSelected()) {
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorCheckedPopup));
            linBackground.setBackgroundColor(Color.parseColor("#111111"));
        } else {
            textTitle.setTextColor(Color.parseColor("#FFFFFF"));
            linBackground.setBackgroundColor(Color.parseColor("#3A3B3D"));
        }

        imageFavorite.setImageResource(mPairCurrency.isFavorite() ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);

        // The star handles its own taps; a tap elsewhere on the row reaches the popup's item
        // listener, which selects the pair.
        imageFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPairCurrency.isFavorite()) {
                    mPairCurrency.setFavorite(false);
                    fragment.removeFavoriteItem(position);
                } else {
                    mPairCurrency.setFavorite(true);
                    fragment.insertFavoriteItem(position);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
