/*
 * Keeps news articles and categories in a local SQLite database and reads them back on background
 * threads. Writes go through addnew, which first creates a table named after the category and
 * stores the article there, and through addcat, which stores rows in the fixed category table.
 * fetchNews and fetchCats each open a writable handle and start a thread. The thread walks the
 * table with a cursor, posts each row to the listener on the main looper as it is read, and then
 * posts the whole list followed by onHideDialog. Because all of these posts come from one thread
 * to the same looper, the listener receives the single rows before the full list.
 */
package com.cydaro.Model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydaro.Model.adapter.NewsAdapter;
import com.cydaro.Model.adapter.PagerAdapter;
import com.cydaro.Model.callback.NewsFetchListener;
import com.cydaro.Model.helper.Constants;
import com.cydaro.Model.model;

import java.util.ArrayList;
import java.util.List;

public class NewsDataBase extends SQLiteOpenHelper {

    private static final String TAG = NewsDataBase.class.getSimpleName();

    /**
     * Static, so each new helper overwrites it for all instances; it is read only by the log line
     * in onCreate.
     */
    private static String mCatname;
    private NewsAdapter mNewsAdapter;
    PagerAdapter pagerAdapter;

    /**
     * Every instance opens the same database name and version from Constants, whatever category
     * name is passed.
     */
    public NewsDataBase(Context context, String catname) {
        super(context, Constants.DATABASE.DB_NAME, null, Constants.DATABASE.DB_VERSION);
        mCatname = catname;
        Log.v("save6", catname);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet; it creates the
     * category table and the fixed news table, while per-category tables are created later on
     * demand.
     */
    @Override
    public void onCreate(SQLiteDatabase db ) {

        try {
            Log.v("save012", "Json " + mCatname);
            db.execSQL(Constants.DATABASE.CREATE_CAT_QUERY);
            db.execSQL(Constants.DATABASE.CREATE_TABLE_QUERY);
            Log.d("Created", "Created Both the Tables");

        }catch (SQLException ex){
            Log.d(TAG, ex.getMessage());
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }


    /**
     * Stores one article in the table named cname, writing only id, title, date and thumbnail. The
     * table is created first with IF NOT EXISTS, so the first article of a new category finds its
     * table. Because id is the primary key, an article whose id is already in that table is not
     * stored again. Any exception in this step is caught, and the handle is still closed.
     */
    public void addnew(model model, String cname)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.DATABASE.id, model.getId());
        values.put(Constants.DATABASE.title, model.getTitle());
        values.put(Constants.DATABASE.date, model.getDate());
        values.put(Constants.DATABASE.thumbnail, model.getThumbnail());
         try {
             //add in every category table the news
             db.execSQL(Constants.DATABASE.Query(cname));
             db.insert(cname, null, values);
             Log.v("cid2", "Json "+cname);

         }catch (Exception e){
         }
        db.close();
    }



    /**
     * Stores one category row; catid is the primary key, so a category that is already saved keeps
     * its first row.
     */
    public void addcat(model model)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Constants.DATABASE.catname, model.getCatname());
        values.put(Constants.DATABASE.cid, model.getCid());
        Log.v("save4.1","" + model.getCatname());
        Log.v("save4.2","" + model.getCid());
        try {
            db.insert(Constants.DATABASE.TABLE_CAT_NAME, null, values);
            Log.v("save5", "save4 " + values);
        }catch (Exception e){}
        db.close();
    }

    /**
     * Returns at once; the results arrive later through the listener on the main thread.
     */
    public void fetchCats(NewsFetchListener listener){
        CatsFetcher fetcher = new CatsFetcher(listener, this.getWritableDatabase());
        fetcher.start();
    }

    /**
     * cname picks the table to read; a category that was never written yields an empty list rather
     * than an error, because the thread creates the table before selecting.
     */
    public void fetchNews(NewsFetchListener listener, String cname){
        NewsFetcher fetcher = new NewsFetcher(listener, this.getWritableDatabase(), cname);
        fetcher.start();
    }

    /**
     * Reads one category table off the calling thread and replays its rows to the listener.
     */
    public class NewsFetcher extends Thread{

        private final NewsFetchListener mListener;
        private final SQLiteDatabase mDb;
        /**
         * Shadows the outer static field, so the thread reads the category it was built with even
         * if a later helper changes the static value.
         */
        private final String mCatname;

        public NewsFetcher(NewsFetchListener listener, SQLiteDatabase db, String catname){
            this.mListener = listener;
            this.mDb = db;
            this.mCatname = catname;
        }

        /**
         * Creating the table before the SELECT makes an unseen category return zero rows. Each row
         * becomes a model flagged as coming from the database, with title, date and thumbnail set;
         * the id column is not copied.
         */
        @Override
        public void run(){
            //fetch old news of this category
            mDb.execSQL(Constants.DATABASE.Query(mCatname));
            Cursor cursor =mDb.rawQuery("SELECT * FROM "+mCatname,null);
            final List<model> newsList = new ArrayList<>();

            // With no rows the loop is skipped, and the listener still gets an empty list followed
            // by onHideDialog.
            if (cursor.getCount() > 0){
                Log.d("cursor", "wa: " + cursor.getCount());
                if (cursor.moveToFirst()){
                    do {
                        final model model = new model();
                        model.setFromDatabase(true);
                        Log.d("titleDAtabase", "wa: " + cursor.getString(cursor.getColumnIndex("title")));
                        Log.d("titleDAtabase", "wa: " + cursor.getString(cursor.getColumnIndex("date")));
                        Log.d("titleDAtabase", "wa: " + cursor.getString(cursor.getColumnIndex("thumbnail")));
                        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        model.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                        newsList.add(model);
                        Log.d("TAGreturndatabase",""+newsList);
                        publishNews(model);
                    }
                    while (cursor.moveToNext());
                    Log.d("TAGreturndatabase2",""+newsList);
                }
            }
            cursor.close();
            // Posted after every per-row post from this thread, so the full list and hiding the
            // dialog reach the listener last.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDeliverAllNews(newsList);
                    mListener.onHideDialog();
                }
            });

        }
        /**
         * Delivers one row on the main thread; the parameter is final so the Runnable can capture
         * it.
         */
        public void publishNews(final model model){
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){
                @Override
                public void run(){
                    mListener.onDeliverNews(model);
                    Log.d("TAGreturndatabase4","" + model);

                }
            });
        }

    }

    /**
     * Same pattern as NewsFetcher but over the category table, reusing the news callbacks to
     * deliver models with catname and catid set.
     */
    public class CatsFetcher extends Thread{
        private final NewsFetchListener cListener;
        private final SQLiteDatabase cDb;

        public CatsFetcher(NewsFetchListener listener, SQLiteDatabase db){
            this.cListener = listener;
            this.cDb = db;
        }

        /**
         * The category table needs no create step here, because onCreate makes it together with
         * the database.
         */
        @Override
        public void run(){
            //fetch stored categories
            Cursor cursor =cDb.rawQuery("SELECT * FROM "+Constants.DATABASE.TABLE_CAT_NAME,null);
            Log.d("cursor1", "wa: " + cursor);
            final List<model> catsList = new ArrayList<>();
            //check if its not empty
            if (cursor.getCount() > 0){
                Log.d("cursor", "wa: " + cursor.getCount());
                if (cursor.moveToFirst()){
                    do {
                        final model model = new model();
                        model.setFromDatabase(true);
                        Log.d("titleDAtabase", "hala: " + cursor.getString(cursor.getColumnIndex("catid")));
                        Log.d("titleDAtabase", "hala: " + cursor.getString(cursor.getColumnIndex("catname")));
                        model.setCatname(cursor.getString(cursor.getColumnIndex(Constants.DATABASE.catname )));
                        model.setCid(cursor.getString(cursor.getColumnIndex(Constants.DATABASE.cid)));
                        catsList.add(model);
                        Log.d("TAGreturndatabase",""+catsList);
                        publishNews(model);
                    }
                    while (cursor.moveToNext());
                    Log.d("TAGreturndatabase2",""+catsList);
                }
            }
            cursor.close();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cListener.onDeliverAllNews(catsList);
                    cListener.onHideDialog();
                }
            });

        }
        /**
         * Posts one category to onDeliverNews on the main thread.
         */
        public void publishNews(final model category){
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){
                @Override
                public void run(){
                    cListener.onDeliverNews(category);
                    Log.d("TAGreturndatabase4","" + category);

                }
            });
        }


    }
}
