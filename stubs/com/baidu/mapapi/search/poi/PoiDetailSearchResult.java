// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.poi.PoiDetailSearchResult): a search result that the app's listener receives; the stand-in search never finds one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** A search result kind that the app's listener must accept. */
public class PoiDetailSearchResult extends SearchResult {
}
