/*
 * Registers a Gson-backed JSON factory under "gson" and a SimpleXML factory under "xml", with
 * "gson" as the default, for use by CompositeConverterFactory.
 */
package com.valrevan.immediateposition.net.converter;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class UqConverterAdapter extends CompositeConverterAdapter{

    private Gson gson;

    public UqConverterAdapter(Gson gson) {
        super();
        this.gson = gson;
    }

    @Override
    public LinkedHashMap<String, Converter.Factory> createFactoryMap() {
        return new LinkedHashMap<String, Converter.Factory>() {
            {
                // Insertion order puts gson first, so it is tried before xml when a key is
                // unknown.
                this.put("gson", GsonConverterFactory.create(gson));
                this.put("xml", SimpleXmlConverterFactory.create());
            }
        };
    }

    @Override
    public String getDefaultFactoryKey() {
        return "gson";
    }
}
