/*
 * Holds app-wide constants: preference and intent keys, the server base URL, the SQLite schema and
 * column names, and a helper that formats a timestamp relative to now. The database helper builds
 * its tables and rows from the DATABASE names.
 */
package com.cydaro.Model.helper;

import android.text.format.DateUtils;

public class Constants {

    public static final int SPLASH_DELAY = 4000;
    public static final String PREF_NAME ="pkey";
    public static final String KEY_EXTRA ="cid";
    public static final String KEY_IDs ="ids";
    public static final String KEY_ID_EXTRA ="id";

    /**
     * date is in seconds since the epoch and must be non-null, since it is unboxed. It is scaled
     * to milliseconds and compared with now at minimum resolution 0, so a value 120 seconds before
     * now gives a span such as "2 minutes ago".
     */
    public static String date(Long date){
        final Long tsLong = System.currentTimeMillis();
        return DateUtils.getRelativeTimeSpanString(date * DateUtils.SECOND_IN_MILLIS, tsLong, 0L).toString();

    }

    public final static class Config{
        public static final String PACKAGE_NAME = "com.example.dev8.pager.";

    }
    public final static class REFERENCE{
        /**
         * Resolves to "com.example.dev8.pager.news".
         */
        public static final String NEWS  = Config.PACKAGE_NAME + "news";
    }
    public final static class HTTP{
        public static final String BASE_URL = "http://www.news-portal.example/";
    }

    public final static class DATABASE{

        public static final String DB_NAME = "Fnews";
        public static final int DB_VERSION = 1;
        /**
         * These use TABLE_NAME, which is declared below; as compile-time constants they are
         * inlined, so the order of declaration does not matter.
         */
        public static final String DROP_QUERY = "DROP TABLE IF EXIST "+DATABASE.TABLE_NAME;
        public static final String GET_NEWS_QUERY = "SELECT * FROM "+DATABASE.TABLE_NAME;
        public static final String GET_CATS_QUERY = "SELECT * FROM "+DATABASE.TABLE_CAT_NAME;
        public static final String TABLE_NAME = "news";
        public static final String TABLE_CAT_NAME = "cat";
        public static final String CREATE_TABLE_QUERY ="CREATE TABLE " +TABLE_NAME+
                "(id INTEGER PRIMARY KEY not null,"+
                "title TEXT not null," +
                "date TEXT not null," +
                "thumbnail TEXT not null)";
        public static final String CREATE_CAT_QUERY ="CREATE TABLE IF NOT EXISTS " +TABLE_CAT_NAME+
                "(catname TEXT not null,"+
                "catid INTEGER PRIMARY KEY not null)";

        //Json Keys
        public static final String id = "id";
        /**
         * The keys below double as the column names used when writing rows; cid maps to the catid
         * column of the category table.
         */
        public static final String cid = "catid";
        public static final String thumbnail = "thumbnail";
        public static final String title = "title";
        public static final String date = "date";
        public static final String body = "body";
        public static final String content = "thebody";
        public static final String source = "b3den";
        public static final String catname = "catname";

        /**
         * Builds the news table schema for any table name, with IF NOT EXISTS so repeated calls
         * are harmless; Query("sports") yields "CREATE TABLE IF NOT EXISTS sports(id INTEGER
         * PRIMARY KEY ...".
         */
        public static String Query(String table){
            return "CREATE TABLE IF NOT EXISTS " +table+
                    "(id INTEGER PRIMARY KEY not null,"+
                    "title TEXT not null," +
                    "date TEXT not null," +
                    "thumbnail TEXT not null)";

        }


    }

}
