/*
 * Stand-in for the price API (https://min-api.cryptocompare.com/data/...): live prices of
 * /data/pricemultifull?fsyms=A,B&tsyms=USD as {"RAW":{"<SYM>":{"USD":{"PRICE","LASTUPDATE",
 * "HIGH24HOUR","LOW24HOUR","CHANGEPCT24HOUR"}}}}, and 100 bars of a time frame ending now from
 * /data/histo?fsym=&tsym=USD&timeframe=<name> as {"Data":[{"time","open","high","low","close"}]}
 * (times in seconds). Each price request moves every asked symbol one step of a random walk kept
 * between half and twice its base price; the day's high, low and change come from the prices of
 * the last 24 h. History is walked back from the current price, so its last close is that price.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class PriceServer implements HttpHandler {

    private static final String QUOTE = "USD";
    private static final int BARS = 100;
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /** Largest move of one live step, as a fraction of the price. */
    private static final double STEP = 0.004;

    private static final Map<String, Double> BASE_PRICES = new HashMap<>();
    private static final Map<String, Long> TIME_FRAMES = new HashMap<>();

    static {
        BASE_PRICES.put("BCH", 300.0);
        BASE_PRICES.put("BTC", 40000.0);
        BASE_PRICES.put("DASH", 80.0);
        BASE_PRICES.put("ETH", 2500.0);
        BASE_PRICES.put("LTC", 90.0);
        BASE_PRICES.put("XRP", 0.5);
        BASE_PRICES.put("ZEC", 40.0);

        TIME_FRAMES.put("1minute", MINUTE);
        TIME_FRAMES.put("5minutes", 5 * MINUTE);
        TIME_FRAMES.put("15minutes", 15 * MINUTE);
        TIME_FRAMES.put("1hour", 60 * MINUTE);
        TIME_FRAMES.put("8hours", 8 * 60 * MINUTE);
        TIME_FRAMES.put("1day", DAY);
        TIME_FRAMES.put("7days", 7 * DAY);
        TIME_FRAMES.put("1month", 30 * DAY);
    }

    /** One symbol's market: its prices of the last 24 h, oldest first, the last being current. */
    private static final class Market {
        final double base;
        final ArrayList<Long> times = new ArrayList<>();
        final ArrayList<Double> prices = new ArrayList<>();
        /** Set by setPrice: the next price request answers that price without a step. */
        boolean held;

        Market(double base) {
            this.base = base;
            record(System.currentTimeMillis(), base);
        }

        double price() {
            return prices.get(prices.size() - 1);
        }

        void record(long time, double price) {
            times.add(time);
            prices.add(round(price));
            // The oldest price stays as the day's opening one until a later one is also 24 h old.
            while (times.size() > 1 && time - times.get(1) >= DAY) {
                times.remove(0);
                prices.remove(0);
            }
        }
    }

    private static final Map<String, Market> MARKETS = new HashMap<>();
    private static final Random RANDOM = new Random();

    /** Puts a symbol's price at value; the next price request answers it as it is. */
    public static synchronized void setPrice(String symbol, double value) {
        Market market = market(symbol);
        market.record(System.currentTimeMillis(), value);
        market.held = true;
    }

    private static Market market(String symbol) {
        Market market = MARKETS.get(symbol);
        if (market == null) {
            market = new Market(BASE_PRICES.get(symbol));
            MARKETS.put(symbol, market);
        }
        return market;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServers.params(exchange);
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/data/pricemultifull")) {
                prices(exchange, params);
            } else if (path.equals("/data/histo")) {
                history(exchange, params);
            } else {
                error(exchange, 404, "no such path: " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void prices(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        if (!QUOTE.equals(params.get("tsyms")) || params.get("fsyms") == null) {
            error(exchange, 400, "fsyms and tsyms=USD are required");
            return;
        }
        JSONObject raw = new JSONObject();
        long now = System.currentTimeMillis();
        synchronized (PriceServer.class) {
            for (String symbol : params.get("fsyms").split(",")) {
                if (!BASE_PRICES.containsKey(symbol)) continue;
                Market market = market(symbol);
                if (market.held) {
                    market.held = false;
                } else {
                    market.record(now, step(market.price(), market.base, STEP));
                }
                double open = market.prices.get(0);
                double high = open, low = open;
                for (double price : market.prices) {
                    high = Math.max(high, price);
                    low = Math.min(low, price);
                }
                JSONObject usd = new JSONObject()
                        .put("PRICE", market.price())
                        .put("LASTUPDATE", now / 1000)
                        .put("HIGH24HOUR", high)
                        .put("LOW24HOUR", low)
                        .put("CHANGEPCT24HOUR", (market.price() - open) / open * 100);
                raw.put(symbol, new JSONObject().put(QUOTE, usd));
            }
        }
        answer(exchange, 200, new JSONObject().put("RAW", raw));
    }

    private void history(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String symbol = params.get("fsym");
        Long length = TIME_FRAMES.get(params.get("timeframe"));
        if (!BASE_PRICES.containsKey(symbol) || !QUOTE.equals(params.get("tsym")) || length == null) {
            error(exchange, 400, "unknown fsym, tsym or timeframe");
            return;
        }
        double close, base;
        synchronized (PriceServer.class) {
            close = market(symbol).price();
            base = market(symbol).base;
        }
        // Bars start on multiples of their length; the last one holds now and closes at the
        // current price. Longer bars move more: the step grows with the square root of the length.
        double step = Math.min(0.05, STEP * Math.sqrt(length / (double) MINUTE));
        long lastStart = System.currentTimeMillis() / length * length;
        JSONObject[] bars = new JSONObject[BARS];
        for (int i = BARS - 1; i >= 0; i--) {
            double open = round(step(close, base, step));
            double high = round(Math.max(open, close) * (1 + RANDOM.nextDouble() * step / 2));
            double low = round(Math.min(open, close) * (1 - RANDOM.nextDouble() * step / 2));
            bars[i] = new JSONObject()
                    .put("time", (lastStart - (BARS - 1 - i) * length) / 1000)
                    .put("open", open)
                    .put("high", high)
                    .put("low", low)
                    .put("close", close);
            close = open;
        }
        JSONArray data = new JSONArray();
        for (JSONObject bar : bars) {
            data.put(bar);
        }
        answer(exchange, 200, new JSONObject().put("Response", "Success").put("Data", data));
    }

    /** A random move of at most maxStep of the price, turned towards base outside [base/2, 2 base]. */
    private static double step(double price, double base, double maxStep) {
        double move = (RANDOM.nextDouble() * 2 - 1) * maxStep;
        if (price * (1 + move) > 2 * base || price * (1 + move) < base / 2) {
            move = price > base ? -Math.abs(move) : Math.abs(move);
        }
        return price * (1 + move);
    }

    /** As the app shows prices: 5 decimals under 1, else 2. */
    private static double round(double price) {
        return BigDecimal.valueOf(price).setScale(price < 1 ? 5 : 2, RoundingMode.HALF_UP).doubleValue();
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException, JSONException {
        answer(exchange, status, new JSONObject().put("Response", "Error").put("Message", message));
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        StandInServers.send(exchange, status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
