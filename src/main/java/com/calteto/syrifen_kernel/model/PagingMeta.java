/*
 * Plain Gson model of the paging block. All four fields are ints, so any key missing from the JSON
 * reads 0. Unlike the string cursors of the social feeds, cursor here is an int.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of the station list: the page just read, the page count, and the cursor to send for the
 * next page.
 */
public class PagingMeta {
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("pages")
    private int pages;
    @Expose
    @SerializedName("cursor")
    private int cursor;
    @Expose
    @SerializedName("count")
    private int count;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public int getCursor() {
        return cursor;
    }

    public int getCount() {
        return count;
    }
}
