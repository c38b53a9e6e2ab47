package renvirio.money.app.adapter;

import android.content.Context;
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
import renvirio.money.app.model.TypeChart;

/*
 * Adapter of the chart type popup: each row shows the type's image, tinted and checked when it is
 * the selected type.
 */
public class PopupMenuTypeChartAdapter extends BaseAdapter {

    Context context;
    ArrayList<TypeChart> mListData;

    public PopupMenuTypeChartAdapter(Context context, ArrayList<TypeChart> mListData) {
        this.context = context;
        this.mListData = mListData;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_chart, parent, false);
        }

        TextView textTitle = convertView.findViewById(R.id.textTitle);
        ImageView imageChart = convertView.findViewById(R.id.imageChart);
        ImageView imageView = convertView.findViewById(R.id.imageView);

        TypeChart mTypeChart = mListData.get(position);
        textTitle.setVisibility(View.GONE);
        imageChart.setImageResource(mTypeChart.getImageResource());

        // The type image and the check icon take the same tint: colorCheckedPopup for the
        // selected type, colorUnCheckedPopup for the others.
        int color = ContextCompat.getColor(context, mTypeChart.isSelected() ? R.color.colorCheckedPopup : R.color.colorUnCheckedPopup);
        imageChart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return convertView;
    }
}
