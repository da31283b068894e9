/*
 * Holds a public array of GSearchResult objects in results, null until assigned.
 */
package com.valrevan.immediateposition.data.entity.map.gsearch;

public class GSearchResults {
    public GSearchResult[] results;
}
