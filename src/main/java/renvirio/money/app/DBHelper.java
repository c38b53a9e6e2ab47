/*
 * Keeps the app's SQLite data behind one shared helper. onCreate makes the schema and seed rows,
 * and each query method opens the readable or writable database on demand, reads its cursor into
 * model objects and closes it. A deal is stored once in DealsTable, and closing it only adds a row
 * to ClosedDealsTable. Every open or closed query tells the two apart by whether that row exists,
 * through the LEFT JOIN in SELECT_DEALS or the NOT IN filter in FROM_OPEN_DEALS. The free balance
 * is a single row, and setBalance changes it together with a new history row.
 */
package renvirio.money.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import renvirio.money.app.model.Deal;
import renvirio.money.app.model.HistoryBalance;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

/**
 * The app's database: feed articles and the simulator (pairs, deals, balance and its history).
 * A deal is open until it has a row in ClosedDealsTable.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "money_app.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which drops every table and
     * recreates it.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PAIR_CURRENCY = "PairCurrencyTable";
    private static final String TABLE_DEALS = "DealsTable";
    private static final String TABLE_CLOSED_DEALS = "ClosedDealsTable";
    private static final String TABLE_BALANCE = "BalanceTable";
    private static final String TABLE_HISTORY_BALANCE = "HistoryBalanceTable";

    /**
     * Every pair is quoted against this currency.
     */
    private static final String SECOND_CURRENCY = "USD";

    /**
     * Deal columns joined with their pair and close record (c.timestamp_close is null while the
     * deal is open).
     */
    private static final String SELECT_DEALS = "SELECT d._id, d.direction, d.sum, d.multiplier, d.open_price,"
            + " d.close_price, d.profit, d.timestamp_open, c.timestamp_close,"
            + " p._id, p.first_currency, p.second_currency, p.favorite"
            + " FROM " + TABLE_DEALS + " d"
            + " JOIN " + TABLE_PAIR_CURRENCY + " p ON p._id = d.pair_currency_id"
            + " LEFT JOIN " + TABLE_CLOSED_DEALS + " c ON c.id_deal = d._id";

    /**
     * The balance table holds this one row.
     */
    private static final int BALANCE_ROW_ID = 1;
    /**
     * Selection argument for the fixed balance row, shared by the read in getBalance and the
     * update in setBalance.
     */
    private static final String[] BALANCE_ROW = new String[]{String.valueOf(BALANCE_ROW_ID)};

    /**
     * Tail for a query over open deals only: any deal whose id appears in ClosedDealsTable is
     * excluded. It is appended after a select list such as TOTAL(sum), so it must begin with a
     * space.
     */
    private static final String FROM_OPEN_DEALS = " FROM " + TABLE_DEALS
            + " WHERE _id NOT IN (SELECT id_deal FROM " + TABLE_CLOSED_DEALS + ")";

    private static DBHelper sInstance;

    private final Context mContext;

    /**
     * Lazily builds one helper for the process; synchronized so that two threads cannot each build
     * one. Only the application context is kept, so the singleton does not hold on to the caller's
     * activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ArticlesTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_article INTEGER, title TEXT, content TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PAIR_CURRENCY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " first_currency TEXT, second_currency TEXT, favorite INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_DEALS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pair_currency_id INTEGER, direction TEXT, sum INTEGER, multiplier INTEGER,"
                + " open_price REAL, close_price REAL, profit REAL, timestamp_open INTEGER)");
        // id_deal is UNIQUE, so a deal has at most one close record; insertClosedDeal relies on
        // this to ignore a second close.
        db.execSQL("CREATE TABLE " + TABLE_CLOSED_DEALS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id_deal INTEGER UNIQUE, timestamp_close INTEGER)");
        // No AUTOINCREMENT here: the only row is inserted with the fixed id BALANCE_ROW_ID.
        db.execSQL("CREATE TABLE " + TABLE_BALANCE + "(_id INTEGER PRIMARY KEY, balance REAL)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY_BALANCE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " sum REAL, available_balance REAL, action TEXT, timestamp INTEGER)");

        // Pair ids follow the order of the array from 1, so id - 1 is the pair's list index.
        String[] firstCurrencies = mContext.getResources().getStringArray(R.array.array_pair_first_currency);
        for (int i = 0; i < firstCurrencies.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("_id", i + 1);
            cv.put("first_currency", firstCurrencies[i]);
            // Every pair is stored against USD, so a lookup by currencies finds a pair only when
            // its second currency is USD.
            cv.put("second_currency", SECOND_CURRENCY);
            db.insert(TABLE_PAIR_CURRENCY, null, cv);
        }

        ContentValues balance = new ContentValues();
        balance.put("_id", BALANCE_ROW_ID);
        // Seeds the free balance with the simulator's starting capital. Without this row,
        // getBalance would read 0 and the update in setBalance would match no row.
        balance.put("balance", SimulatorActivity.DEFAULT_CAPITAL);
        db.insert(TABLE_BALANCE, null, balance);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ArticlesTable");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAIR_CURRENCY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEALS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOSED_DEALS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BALANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_BALANCE);
        // Every upgrade discards all stored articles, deals, balance and history, then recreates
        // the schema with fresh seed rows.
        onCreate(db);
    }

    ////////////////////////////////////////////////////////////////////////
    // pair currencies
    ////////////////////////////////////////////////////////////////////////

    /**
     * Every pair in id order with its favourite flag; the one at selectedIndex is marked selected.
     */
    public ArrayList<PairCurrency> getArrayListPairCurrency(int selectedIndex) {
        ArrayList<PairCurrency> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, first_currency, second_currency, favorite FROM "
                + TABLE_PAIR_CURRENCY + " ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                result.add(readPairCurrency(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        // selectedIndex is a list position, not a pair id. An out-of-range value such as -1 leaves
        // every pair unselected; index 0 marks the pair with _id 1.
        if (selectedIndex >= 0 && selectedIndex < result.size()) {
            result.get(selectedIndex).setSelected(true);
        }
        return result;
    }

    /**
     * The pair of these two currencies, or null if there is none.
     */
    public PairCurrency getPairCurrencyByFirstAndSecondCurrency(String firstCurrency, String secondCurrency) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, first_currency, second_currency, favorite FROM "
                        + TABLE_PAIR_CURRENCY + " WHERE first_currency = ? AND second_currency = ?",
                new String[]{firstCurrency, secondCurrency});
        try {
            // Only the first match is read, because nothing in the schema makes a currency pair
            // unique.
            return cursor.moveToFirst() ? readPairCurrency(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertFavoritePairCurrency(int pairCurrencyId) {
        setFavoritePairCurrency(pairCurrencyId, true);
    }

    public void removeFavoritePairCurrency(int pairCurrencyId) {
        setFavoritePairCurrency(pairCurrencyId, false);
    }

    /**
     * Stored as 1 or 0; readPairCurrency treats only 1 as a favourite.
     */
    private void setFavoritePairCurrency(int pairCurrencyId, boolean favorite) {
        ContentValues cv = new ContentValues();
        cv.put("favorite", favorite ? 1 : 0);
        getWritableDatabase().update(TABLE_PAIR_CURRENCY, cv, "_id = ?", new String[]{String.valueOf(pairCurrencyId)});
    }

    /**
     * Reads four consecutive columns starting at from: id, first currency, second currency and
     * favorite. getDeals passes 9 because the pair columns follow the nine deal columns in
     * SELECT_DEALS.
     */
    private PairCurrency readPairCurrency(Cursor cursor, int from) {
        return new PairCurrency(cursor.getInt(from), cursor.getString(from + 1), cursor.getString(from + 2),
                cursor.getInt(from + 3) == 1);
    }

    ////////////////////////////////////////////////////////////////////////
    // deals
    ////////////////////////////////////////////////////////////////////////

    /**
     * Stores a new open deal with profit 0 and returns its id.
     */
    public int insertDeal(Deal deal) {
        ContentValues cv = new ContentValues();
        cv.put("pair_currency_id", deal.getPairCurrency().getId());
        cv.put("direction", deal.getDirection());
        cv.put("sum", deal.getSum());
        cv.put("multiplier", deal.getMultiplier());
        cv.put("open_price", deal.getOpenPrice());
        // close_price starts equal to open_price until updateProfitOfDealAndClosedPrice writes a
        // live price.
        cv.put("close_price", deal.getOpenPrice());
        cv.put("profit", 0);
        cv.put("timestamp_open", deal.getTimestampOpenDeal());
        // insert returns the new row id, or -1 when the insert fails; the cast keeps -1 as -1.
        return (int) getWritableDatabase().insert(TABLE_DEALS, null, cv);
    }

    public ArrayList<Deal> getArrayListOpenDeals() {
        // Newest opened first; deals opened at the same millisecond fall back to the higher id
        // first.
        return getDeals(" WHERE c.id_deal IS NULL ORDER BY d.timestamp_open DESC, d._id DESC", null);
    }

    public ArrayList<Deal> getArrayListOpenDealsForSpecificPairCurrency(int pairCurrencyId) {
        // Unlike the full open list, these come in ascending id order, oldest stored first.
        return getDeals(" WHERE c.id_deal IS NULL AND d.pair_currency_id = ? ORDER BY d._id",
                new String[]{String.valueOf(pairCurrencyId)});
    }

    public ArrayList<Deal> getArrayListClosedDeals() {
        // Ordered by close time, with ties broken by the close record's id, newest first.
        return getDeals(" WHERE c.id_deal IS NOT NULL ORDER BY c.timestamp_close DESC, c._id DESC", null);
    }

    /**
     * Changes only the stored figures; it neither opens nor closes the deal.
     */
    public void updateProfitOfDealAndClosedPrice(int dealId, double profit, double closePrice) {
        ContentValues cv = new ContentValues();
        cv.put("profit", profit);
        cv.put("close_price", closePrice);
        getWritableDatabase().update(TABLE_DEALS, cv, "_id = ?", new String[]{String.valueOf(dealId)});
    }

    /**
     * Closes the deal at closeTimestampMs: from now on it is listed with the closed deals only.
     */
    public void insertClosedDeal(int dealId, long closeTimestampMs) {
        ContentValues cv = new ContentValues();
        cv.put("id_deal", dealId);
        cv.put("timestamp_close", closeTimestampMs);
        // With the UNIQUE id_deal, CONFLICT_IGNORE makes closing an already closed deal do
        // nothing, and the first close timestamp is kept.
        getWritableDatabase().insertWithOnConflict(TABLE_CLOSED_DEALS, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Sum of the stakes of the open deals.
     */
    public float getSumOfCurrentInvestedSum() {
        // TOTAL gives 0.0 rather than NULL when no deal is open, so this returns 0 with no open
        // deals.
        return queryFloat("SELECT TOTAL(sum)" + FROM_OPEN_DEALS, null);
    }

    /**
     * Sum of the current profits of the open deals.
     */
    public float getSumOfCurrentProfit() {
        return queryFloat("SELECT TOTAL(profit)" + FROM_OPEN_DEALS, null);
    }

    /**
     * whereAndOrder is appended to SELECT_DEALS and may use its aliases d, p and c; args bind its
     * ? placeholders.
     */
    private ArrayList<Deal> getDeals(String whereAndOrder, String[] args) {
        ArrayList<Deal> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(SELECT_DEALS + whereAndOrder, args);
        try {
            while (cursor.moveToNext()) {
                Deal deal = new Deal();
                // Columns are read by position because d._id and p._id share a name.
                deal.setId(cursor.getInt(0));
                deal.setDirection(cursor.getString(1));
                deal.setSum(cursor.getInt(2));
                deal.setMultiplier(cursor.getInt(3));
                deal.setOpenPrice(cursor.getDouble(4));
                deal.setClosePrice(cursor.getDouble(5));
                deal.setProfit(cursor.getDouble(6));
                deal.setTimestampOpenDeal(cursor.getLong(7));
                // A null timestamp_close from the LEFT JOIN means there is no close record, so the
                // deal is open and its close time is reported as 0.
                deal.setDealOpen(cursor.isNull(8));
                deal.setTimestampCloseDeal(cursor.isNull(8) ? 0 : cursor.getLong(8));
                deal.setPairCurrency(readPairCurrency(cursor, 9));
                result.add(deal);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////
    // balance
    ////////////////////////////////////////////////////////////////////////

    /**
     * The free balance: money not staked in open deals.
     */
    public float getBalance() {
        // If the balance row is missing, queryFloat yields 0.
        return queryFloat("SELECT balance FROM " + TABLE_BALANCE + " WHERE _id = ?", BALANCE_ROW);
    }

    /**
     * Sets the free balance to newBalance and records the operation (sum, resulting balance,
     * action text, time) in the history.
     */
    public void setBalance(double sum, double newBalance, String action, long timestampMs) {
        SQLiteDatabase db = getWritableDatabase();
        // Both writes share one transaction. If either step throws, endTransaction runs without
        // setTransactionSuccessful and both are rolled back, so balance and history stay in step.
        db.beginTransaction();
        try {
            ContentValues balance = new ContentValues();
            balance.put("balance", newBalance);
            // The caller supplies newBalance; nothing here checks that it equals the old balance
            // plus sum.
            db.update(TABLE_BALANCE, balance, "_id = ?", BALANCE_ROW);

            ContentValues history = new ContentValues();
            history.put("sum", sum);
            history.put("available_balance", newBalance);
            history.put("action", action);
            history.put("timestamp", timestampMs);
            db.insert(TABLE_HISTORY_BALANCE, null, history);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Balance operations, newest first.
     */
    public ArrayList<HistoryBalance> getHistoryBalance() {
        ArrayList<HistoryBalance> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT sum, available_balance, action, timestamp FROM "
                + TABLE_HISTORY_BALANCE + " ORDER BY timestamp DESC, _id DESC", null);
        try {
            while (cursor.moveToNext()) {
                result.add(new HistoryBalance(cursor.getDouble(0), cursor.getDouble(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private float queryFloat(String sql, String[] args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // Returns the first column of the first row as a float, or 0 when the query returns no
            // rows.
            return cursor.moveToFirst() ? cursor.getFloat(0) : 0f;
        } finally {
            cursor.close();
        }
    }
}
