package com.valrevan.immediateposition.data.entity.map.gsearch;

public class GSearchResult {
    public String name;
    public String vicinity;
    public String geometry;
}
