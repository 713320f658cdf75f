/*
 * Queues named tracking actions in a local SQLite table and uploads them from a background thread.
 * send stores the action with a timestamp and raises needsAwake; one static thread, started when
 * the class loads, polls every 100 ms and calls awake on the current tracker when that flag is set
 * or 15 seconds have passed. awake, when the device is online, issues one HTTP GET per stored row,
 * oldest first, then deletes the rows it reached. init must run before get returns a tracker, and
 * only the first init call creates one.
 */
package com.renriria.superads;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatsTracker {
    private static final String TABLE_STAT = "stat";
    private static final String COLUMN_ACTION = "action";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_ID = "_id";
    private final String builder;
    private final String affiliate;
    private final SQLiteOpenHelper helper;
    private final Context context;
    /**
     * Zero-padded fields from year down to millisecond make this text sort in time order, which
     * the ordering by date in awake depends on.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String DATABASE_CREATE = "create table "
            + TABLE_STAT + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_ACTION + " text not null,"
            + COLUMN_DATE + " text not null);";

    /**
     * Set by send and cleared by the poll thread just before it calls awake.
     */
    private final AtomicBoolean needsAwake = new AtomicBoolean(false);
    private static Thread thread = new Thread() {
        @Override
        public void run() {
            // Starting at 0 makes the first check with a tracker present fire at once, since now
            // minus 0 exceeds 15000 ms.
            long last = 0;

            while (true) {
                // Any Throwable, including one from awake, is swallowed so the polling loop keeps
                // running.
                try {
                    Thread.sleep(100);

                    StatsTracker tracker = get();
                    if (tracker != null) {
                        long now = System.currentTimeMillis();
                        // Math.abs also triggers an upload when the clock jumps backwards by more
                        // than 15 seconds.
                        if (tracker.needsAwake.get() || Math.abs(now - last) > TimeUnit.MILLISECONDS.convert(15,
                                TimeUnit.SECONDS)) {
                            last = now;
                            tracker.needsAwake.set(false);
                            tracker.awake();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    };

    static {
        thread.start();
    }

    private static StatsTracker currentTracker = null;

    public static synchronized StatsTracker get() {
        return currentTracker;
    }

    /**
     * A second call only logs a warning; the first tracker keeps its context, builder and
     * affiliate.
     */
    static synchronized void init(final Context context, final String builder, final String affiliate) {
        if (currentTracker != null) {
            Log.w("StatsTracker", "Already inited");
        }
        else {
            currentTracker = new StatsTracker(context, builder, affiliate);
        }
    }

    private StatsTracker(Context context, final String builder, final String affiliate) {
        this.builder = builder;
        this.affiliate = affiliate;
        // The application context is kept because the tracker lives in a static field and would
        // otherwise hold on to an activity.
        this.context = context.getApplicationContext();
        // Schema version 1; onUpgrade drops the table, losing any queued rows, before recreating
        // it.
        this.helper = new SQLiteOpenHelper(context, "stats", null, 1) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAT);
                onCreate(db);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(DATABASE_CREATE);
            }
        };
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // Emits two lowercase hex digits per byte, high nibble first: 0x3A gives '3' then 'a'.
            // The mask after >>> discards sign extension, so the byte -1 yields "ff".
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;

            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' +
                        (halfbyte - 10)));

                halfbyte = b & 0x0F;

            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the text's ISO-8859-1 bytes, or null when
     * any step throws.
     */
    public static String SHA1(String text) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("iso-8859-1"), 0, text.length());
            byte[] sha1hash = md.digest();
            s = convertToHex(sha1hash);
        }
        catch (Throwable ignored) {
        }

        return s;
    }

    public String getAppLabel() {
        final PackageManager lPackageManager = context.getPackageManager();
        ApplicationInfo lApplicationInfo = null;

        try {
            lApplicationInfo = lPackageManager.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException ignored) {
        }

        // Falls back to "Unknown" when the package lookup fails; the label CharSequence is cast to
        // String.
        return (String) (lApplicationInfo != null ? lPackageManager.getApplicationLabel(
                lApplicationInfo) : "Unknown");
    }

    /**
     * Builds the query string in the order aff, did, p, app, a, b; the device id goes out only as
     * its SHA-1 hex, since did is reassigned before it is encoded.
     */
    private String buildURLParams(String action) {
        String s = "aff=" + URLEncoder.encode(this.affiliate);
        String did = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        did = SHA1(did);
        String s1 = "&did=" + URLEncoder.encode(did);
        String s2 = "&p=" + URLEncoder.encode(context.getPackageName());
        String s3 = "&app=" + URLEncoder.encode(getAppLabel());
        String s4 = "&a=" + URLEncoder.encode(action);
        String s5 = "&b=" + URLEncoder.encode(builder);
        return s + s1 + s2 + s3 + s4 + s5;
    }

    /**
     * Formats ids as a quoted SQL list, e.g. ["3","7"] becomes ('3','7'), removing the trailing
     * comma before closing. An empty list gives null, which delete never passes on because it
     * returns early.
     */
    private String buildIn(List<String> in) {
        if (in.size() == 0) {
            return null;
        }
        else {
            StringBuilder b = new StringBuilder();
            b.append("(");
            for (String atr : in) {
                b.append("'").append(atr).append("'");
                b.append(",");
            }
            b.deleteCharAt(b.length() - 1);
            b.append(")");
            return b.toString();
        }
    }

    private void delete(List<String> toDelete) {
        if (toDelete.size() == 0)
            return;

        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE_STAT, COLUMN_ID + " IN " + buildIn(toDelete), null);
    }

    private synchronized void awake() {
        // Offline, nothing is read or deleted, so rows wait for a later cycle.
        if (!isOnline()) {
            return;
        }

        ArrayList<String> toDelete = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase()
                    .query(TABLE_STAT, new String[]{COLUMN_ID, COLUMN_ACTION, COLUMN_DATE}, null, null, null, null, COLUMN_DATE);
            while (cursor.moveToNext()) {
                // The id is queued for deletion before its request, so a row whose request throws
                // is deleted along with those already sent.
                toDelete.add(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                String action = cursor.getString(cursor.getColumnIndex(COLUMN_ACTION));
                // One GET per row; only the action differs between requests, and the other
                // parameters are rebuilt from the tracker and device each time.
                URL url = new URL("http://tracker.example/api/v1/stats.json?" + buildURLParams(action));
                URLConnection connection = url.openConnection();
                InputStream is = null;
                try {
                    is = connection.getInputStream();
                    // drain the response
                    while (is.read() >= 0) {}
                }
                finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        }
        catch (MalformedURLException ignored) {
        }
        catch (IOException ignored) {

        }
        finally {
            // A malformed URL or IO error ends the loop, leaving unreached rows stored; this block
            // still closes the cursor before deleting the queued ids.
            if (cursor != null) {
                cursor.close();
            }
            delete(toDelete);
        }
    }

    /**
     * The insert runs on the caller's thread; setting needsAwake makes the poll thread attempt an
     * upload on its next check.
     */
    public void send(String action) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACTION, action);
        values.put(COLUMN_DATE, format.format(new Date()));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(TABLE_STAT, null, values);

        needsAwake.set(true);
    }
}
