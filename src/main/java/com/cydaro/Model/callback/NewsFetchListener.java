/*
 * Callbacks the database fetch threads use to hand rows to the caller.
 */
package com.cydaro.Model.callback;

import com.cydaro.Model.model;

import java.util.List;

public interface NewsFetchListener {

    void onDeliverAllNews(List<model> members);

    void onDeliverNews( model members);

    void onHideDialog();
}
