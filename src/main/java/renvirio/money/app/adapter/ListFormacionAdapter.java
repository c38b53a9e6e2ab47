/*
 * Lists RSS channel titles as numbered rows from item_formacion, reading each title from the list
 * it was given at bind time.
 */
package renvirio.money.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renvirio.money.app.R;
import renvirio.money.app.model.RssChannel;

/*
 * Адаптер для списка formacion (заголовки RSS).
 */
public class ListFormacionAdapter extends RecyclerView.Adapter<ListFormacionAdapter.MyViewHolder> {

    /**
     * Kept by reference; getItemCount treats a null list as empty.
     */
    List<RssChannel> mListData;

    public ListFormacionAdapter(List<RssChannel> mListData) {
        this.mListData = mListData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public MyViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.listitem_name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formacion, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Numbering starts at 1, and string concatenation turns the Spanned result of
        // Html.fromHtml into plain text, so tags are stripped and entities decoded, e.g. "A &amp;
        // B" at position 0 shows "1. A & B".
        holder.title.setText((position+1) + ". " + Html.fromHtml(mListData.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return (mListData == null ? 0 : mListData.size());
    }
}
