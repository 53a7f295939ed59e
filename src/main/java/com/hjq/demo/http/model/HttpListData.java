package com.hjq.demo.http.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer for a page of a list: {@code data} holds the page's rows.
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** Number of rows over all pages. */
        private int total;
        private List<T> list;

        public int getTotal() {
            return total;
        }

        /** The page's rows; never null. */
        public List<T> getList() {
            // Gson leaves list null when the field is absent or null. The empty list made here is
            // kept and returned again.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        /** The same rows as {@link #getList()}. */
        public List<T> getItems() {
            return getList();
        }
    }
}
