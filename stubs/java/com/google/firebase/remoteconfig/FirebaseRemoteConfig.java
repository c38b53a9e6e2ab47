// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig):
// defaults come from an XML resource (<defaultsMap><entry><key/><value/></entry>...). A fetch
// succeeds only when the run names a local source, the system property "remoteconfig.file" holding
// the path of a Java properties file (UTF-8) whose entries become the fetched values;
// activateFetched() makes them active. Without that property the fetch fails, as offline would.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final String SOURCE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private Map<String, String> mFetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseRemoteConfig();
        return sInstance;
    }

    public void setDefaults(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag))
                        key = parser.getText();
                    else if ("value".equals(tag))
                        value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null)
                            defaults.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("myLogs", "remote config defaults not read: " + e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
        }
    }

    // Developer mode only changes how often the real service lets a fetch through; a local
    // source has no such limit, so the settings change nothing here.
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * cacheExpirationSeconds is ignored, and the task is already complete when it is returned.
     * Firebase instead can answer from values fetched within that many seconds, and it completes
     * the task later.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null) {
            source.setException(new IOException("remote config fetch failed: no network (no " + SOURCE_PROPERTY + " given)"));
            return source.getTask();
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            source.setException(e);
            return source.getTask();
        }
        Map<String, String> fetched = new HashMap<>();
        for (String name : properties.stringPropertyNames())
            fetched.put(name, properties.getProperty(name));
        synchronized (this) {
            mFetched = fetched;
        }
        source.setResult(null);
        return source.getTask();
    }

    /** Returns false when no fetched values wait to be activated. */
    public synchronized boolean activateFetched() {
        if (mFetched == null)
            return false;
        mActive.clear();
        mActive.putAll(mFetched);
        mFetched = null;
        return true;
    }

    public String getString(String key) {
        String value = getValue(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        String value = getValue(key);
        try {
            return value != null ? Long.parseLong(value.trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        return value != null && value.trim().matches("(?i)1|true|t|yes|y|on");
    }

    private synchronized String getValue(String key) {
        String value = mActive.get(key);
        return value != null ? value : mDefaults.get(key);
    }
}
