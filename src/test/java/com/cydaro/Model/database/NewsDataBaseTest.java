/*
 * Stores a category and articles in NewsDataBase and reads them back through a NewsFetchListener.
 * It checks the order of deliveries (each row, then the whole list, then hide) and that all of
 * them arrive on the main thread. Articles are filed under the category name given to addnew and
 * fetchNews.
 */
package com.cydaro.Model.database;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.cydaro.Model.callback.NewsFetchListener;
import com.cydaro.Model.model;
import com.cydaro.Site;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDataBaseTest {

    /** Records each delivery, and whether it came on the main thread. */
    private static NewsFetchListener recorder(final List<String> events) {
        return new NewsFetchListener() {
            private String thread() {
                // Tags each event with its thread, so a delivery from a worker thread would show
                // up in the compared list.
                return Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ";
            }

            @Override
            public void onDeliverNews(model item) {
                // A row with a cid is printed as a category. Otherwise its title, date and
                // thumbnail are printed, the fields the articles come back with.
                events.add(thread() + (item.getCid() != null ? item.getCatname() + "/" + item.getCid()
                        : item.getTitle() + "/" + item.getDate() + "/" + item.getThumbnail()));
            }

            @Override
            public void onDeliverAllNews(List<model> items) {
                events.add(thread() + "all " + items.size());
            }

            @Override
            public void onHideDialog() {
                events.add(thread() + "hide");
            }
        };
    }

    @Test
    public void storedCategoriesAndArticlesComeBackOnTheMainThread() throws Exception {
        NewsDataBase db = new NewsDataBase(RuntimeEnvironment.getApplication(), "news");
        model category = new model();
        category.setCatname("رياضة");
        category.setCid("2");
        db.addcat(category);
        // Made through Gson because model has no id setter; the id is "7".
        model article = Site.models("[{\"id\":\"7\"}]").get(0);
        article.setTitle("فوز الفريق");
        article.setDate("1765886400");
        article.setThumbnail("uploads/201.jpg");
        db.addnew(article, "news");

        List<String> cats = new ArrayList<>();
        db.fetchCats(recorder(cats));
        // Three events are expected: one row, the full list of 1, and hide.
        Site.await(() -> cats.size() == 3);
        assertEquals(Arrays.asList("main رياضة/2", "main all 1", "main hide"), cats);

        List<String> news = new ArrayList<>();
        db.fetchNews(recorder(news), "news");
        Site.await(() -> news.size() == 3);
        assertEquals(Arrays.asList("main فوز الفريق/1765886400/uploads/201.jpg", "main all 1", "main hide"), news);

        // each category reads back only its own articles, and one never stored comes back empty
        article.setTitle("مباراة الغد");
        db.addnew(article, "sports");
        List<String> sports = new ArrayList<>();
        db.fetchNews(recorder(sports), "sports");
        // At least three, so a result with extra rows still ends the wait and then fails on the
        // comparison instead of timing out.
        Site.await(() -> sports.size() >= 3);
        assertEquals(Arrays.asList("main مباراة الغد/1765886400/uploads/201.jpg", "main all 1", "main hide"), sports);
        List<String> culture = new ArrayList<>();
        db.fetchNews(recorder(culture), "culture");
        Site.await(() -> culture.size() >= 2);
        // A category with nothing stored delivers no rows, only an empty list and hide.
        assertEquals(Arrays.asList("main all 0", "main hide"), culture);
    }
}
