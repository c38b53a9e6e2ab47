package renvirio.money.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.R;
import renvirio.money.app.model.FeedArticle;

/*
 * Адаптер для списка статей: одна строка с заголовком статьи. Нажатия обрабатывает
 * ArticlesFragment через RecyclerItemClickListener.
 */
public class ListFeedArticlesAdapter extends RecyclerView.Adapter<ListFeedArticlesAdapter.MyViewHolder> {

    private ArrayList<FeedArticle> mListData;

    /**
     * Keeps the caller's list itself, so items the caller adds later show after
     * notifyDataSetChanged.
     */
    public ListFeedArticlesAdapter(ArrayList<FeedArticle> mListData) {
        this.mListData = mListData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public MyViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.textTitle);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_article, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Titles are stored as HTML.
        holder.title.setText(Html.fromHtml(mListData.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return (mListData == null ? 0 : mListData.size());
    }
}
