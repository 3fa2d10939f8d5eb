/*
 * Body of getTestHistoryPagination, holding the token and the number of the page to fetch.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaginatedHistoryRequest {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * page is boxed; if it is never set, the page key is not sent.
     */
    @SerializedName("page")
    @Expose
    private Integer page;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
