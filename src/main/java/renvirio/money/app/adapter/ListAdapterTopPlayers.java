/*
 * Shows part of the top_traders ranking as rows of place, name and capital, reading each row
 * straight from a Firebase DataSnapshot. Places are counted from mFirstPlace, so two adapters can
 * split one ranking between them, and mBigRows enlarges the text of every row. The user's uuid and
 * the "you" label are read once in the constructor and used for rows without a name.
 */
package renvirio.money.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/*
 * Адаптер для списка лучших трейдеров (top_traders), крупные строки для первой тройки.
 */
public class ListAdapterTopPlayers extends RecyclerView.Adapter<ListAdapterTopPlayers.MyViewHolder> {

    Context context;
    ArrayList<DataSnapshot> mListData;
    // Place of the first row: 1 for the top three, 4 for the others
    int mFirstPlace;
    boolean mBigRows;
    String mUserUuid;
    String mYou;

    public ListAdapterTopPlayers(Context context, ArrayList<DataSnapshot> mListData, int mFirstPlace, boolean mBigRows) {
        this.context = context;
        this.mListData = mListData;
        this.mFirstPlace = mFirstPlace;
        this.mBigRows = mBigRows;
        // An empty uuid means the user has not registered yet, and then no row is ever labelled as
        // the user's.
        this.mUserUuid = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pref_user_uuid), "");
        this.mYou = new Translate(context).getProfile_you();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textPlace, textName, textCapital;

        public MyViewHolder(final View view) {
            super(view);

            textPlace = view.findViewById(R.id.textPlace);
            textName = view.findViewById(R.id.textName);
            textCapital = view.findViewById(R.id.textCapital);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_player, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The sizes are set once per holder, in sp because that is the unit setTextSize(float)
        // uses. Since an adapter has one flag, recycled holders keep the right size.
        if (mBigRows) {
            holder.textPlace.setTextSize(22);
            holder.textName.setTextSize(20);
            holder.textCapital.setTextSize(20);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DataSnapshot mItemPlayer = mListData.get(position);

        // The place is mFirstPlace plus the position; for example, a first place of 4 at position
        // 2 shows 6.
        holder.textPlace.setText(String.valueOf(mFirstPlace + position));

        // A trader stored without a name shows the "you" label on the user's own row
        Object name = mItemPlayer.child("name").getValue();
        Object uuid = mItemPlayer.child("uuid").getValue();
        if (name != null && !TextUtils.isEmpty(name.toString())) {
            holder.textName.setText(name.toString());
        } else if (uuid != null && !TextUtils.isEmpty(mUserUuid) && mUserUuid.equals(uuid.toString())) {
            holder.textName.setText(mYou);
        } else {
            holder.textName.setText(context.getString(R.string.top_traders_anonymous));
        }

        Object capital = mItemPlayer.child("capital").getValue();
        // Firebase returns numbers as Long or Double, and both pass through Number; a missing or
        // non-numeric capital shows as 0. Locale.US keeps a dot as the decimal point, so 1234.5
        // becomes $1234.50.
        double mCapital = capital instanceof Number ? ((Number) capital).doubleValue() : 0;
        holder.textCapital.setText("$" + String.format(Locale.US, "%.2f", mCapital));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (mListData == null ? 0 : mListData.size());
    }
}
