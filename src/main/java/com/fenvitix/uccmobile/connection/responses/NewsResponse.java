/*
 * Wraps a paged news reply. Gson fills the nested DataResponse from "data", and each public getter
 * forwards to it, so every getter needs "data" to be present. The paging cursors are boxed
 * Integers, so a missing or null value reaches callers as null. Per-page, start and category are
 * plain ints and read as 0 when absent.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.News;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsResponse extends UCCResponse {

    @SerializedName("data") DataResponse data;

    public NewsResponse() {
    }

    public ArrayList<News> getNews() {
        return data.getNewsList();
    }

    public int getPerPage() {
        return data.getPerPageItem();
    }

    public int getStartAt() {
        return data.getStart();
    }

    public Integer getNextStart() {
        return data.getNext();
    }

    public Integer getPrevStart() {
        return data.getPrev();
    }

    public int getCategoryId() {
        return data.getCategory();
    }

    /**
     * Mirror of the "data" object; for example {"per_page":10,"start_at":20,"next_start":30} gives
     * getPerPage 10, getStartAt 20, getNextStart 30 and getPrevStart null.
     */
    private class DataResponse {
        @SerializedName("per_page") int per_page;
        @SerializedName("start_at") int start_at;
        @SerializedName("next_start") Integer next_start;
        @SerializedName("prev_start") Integer prev_start;
        @SerializedName("category_id") int category_id;
        @SerializedName("news") ArrayList<News> newsList;

        public DataResponse() {
        }

        public ArrayList<News> getNewsList() {
            return newsList;
        }

        public int getPerPageItem() {
            return per_page;
        }

        public int getStart() {
            return start_at;
        }

        public Integer getNext() {
            return next_start;
        }

        public Integer getPrev() {
            return prev_start;
        }

        public int getCategory() {
            return category_id;
        }
    }
}
