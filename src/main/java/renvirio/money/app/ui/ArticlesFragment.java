/*
 * Shows the stored articles as a divided vertical list, newest first, and opens the detail screen
 * for a tapped row. onCreateView builds the RecyclerView and its adapter around one ArrayList,
 * then getArticles fills that same list from ArticlesTable and tells the adapter it changed. The
 * touch listener later hands that list and the tapped index to FeedArticleItemActivity, so the
 * index must follow the order the query produced.
 */
package renvirio.money.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.adapter.ListFeedArticlesAdapter;
import renvirio.money.app.model.FeedArticle;
import renvirio.money.app.view.RecyclerItemClickListener;

public class ArticlesFragment extends Fragment{

    private static final String TAG = "myLogs";
    private DBHelper dbHelper;

    private SQLiteDatabase db;
    private ContentValues cv;

    private ListFeedArticlesAdapter mAdapter;
    /**
     * Backs both the adapter and the extras sent on a tap; getArticles only appends to it, so the
     * adapter sees the rows without being rebuilt.
     */
    ArrayList<FeedArticle> arrayListArticulos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_info_article, container, false);

        dbHelper = DBHelper.getInstance(getActivity());
        // Kept in db for getArticles, which must run after this assignment and after the adapter
        // exists, as it does at the end of this method.
        db = dbHelper.getWritableDatabase();
        cv = new ContentValues();

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getActivity(),
                layoutManager.getOrientation()
        );

        mDividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        recyclerView.setHasFixedSize(true);

        arrayListArticulos = new ArrayList<>();
        mAdapter = new ListFeedArticlesAdapter(arrayListArticulos);

        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle args = new Bundle();
                // The whole list is sent, not one article, so the detail screen can step to
                // neighbouring articles by index; its elements are serialized along with it.
                args.putSerializable("list", arrayListArticulos);

                Intent intent = new Intent(getActivity(), FeedArticleItemActivity.class);

                intent.putExtra("extra", args);
                intent.putExtra("position", position);
                // Only the value "click" triggers push tracking in the detail screen, so "noclick"
                // marks an open from inside the app.
                intent.putExtra("notification", "noclick");

                startActivity(intent);
            }
        }));


        getArticles();


        return v;
    }


    // get articles data
    private void getArticles(){

        // Descending _id puts the highest id at index 0, and the detail screen's previous and next
        // links step through exactly this order.
        Cursor c = db.rawQuery("SELECT * FROM ArticlesTable ORDER BY _id DESC", null);

        // An empty table only writes a log line; the adapter is still notified and the cursor
        // closed below, leaving the list empty.
        if (c.moveToFirst()) {

            do {

                // The article id comes from id_article, not from _id, which serves only for
                // ordering.
                int id = c.getInt(c.getColumnIndex("id_article"));
                String title = c.getString(c.getColumnIndex("title"));
                String content = c.getString(c.getColumnIndex("content"));

                FeedArticle fa = new FeedArticle();

                fa.setId(id);
                fa.setTitle(title);
                fa.setContent(content);

                arrayListArticulos.add(fa);

            } while (c.moveToNext());

        } else {
            Log.d(TAG,"No result data");
        }

        mAdapter.notifyDataSetChanged();
        c.close();
    }

}
