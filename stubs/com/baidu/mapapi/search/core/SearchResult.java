// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.core.SearchResult): the outcome code of a search.
package com.baidu.mapapi.search.core;

/** Base of search results: whether the search found anything. */
public class SearchResult {

    /** Outcome of a search. */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
