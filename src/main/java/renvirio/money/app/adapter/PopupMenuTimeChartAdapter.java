/*
 * Fills a popup list with one row per TimeChart and keeps the caller's list by reference, so
 * flipping an item's selected flag and then calling notifyDataSetChanged moves the highlight. Each
 * row reuses the item_popup_chart layout, hides its image slot, shows the short title and colours
 * the title and the check icon from that flag.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.model.TimeChart;

/*
 * Adapter of the timeframe popup on the chart: each row shows the short title, the selected one
 * is highlighted and checked.
 */
public class PopupMenuTimeChartAdapter extends BaseAdapter {

    Context context;
    ArrayList<TimeChart> mListData;

    public PopupMenuTimeChartAdapter(Context context, ArrayList<TimeChart> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
        return (mListData == null ? 0 : mListData.size());
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to an item while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is taken as it comes; every view below is set again for the new item, so
        // nothing from the previous row carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_chart, parent, false);
        }

        TextView textTitle = convertView.findViewById(R.id.textTitle);
        ImageView imageChart = convertView.findViewById(R.id.imageChart);
        ImageView imageView = convertView.findViewById(R.id.imageView);

        TimeChart mTimeChart = mListData.get(position);
        // The image slot is hidden on every bind, since this popup shows only text in the shared
        // row layout.
        imageChart.setVisibility(View.GONE);
        textTitle.setText(mTimeChart.getShortTitle());

        // Same colours as the multiplier list: the checked row in colorCheckedPopup, the others
        // white with the check icon in colorUnCheckedPopup.
        if (mTimeChart.isSelected()) {
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorCheckedPopup));
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckedPopup), PorterDuff.Mode.SRC_IN);
        } else {
            textTitle.setTextColor(Color.parseColor("#FFFFFF"));
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorUnCheckedPopup), PorterDuff.Mode.SRC_IN);
        }

        return convertView;
    }
}
