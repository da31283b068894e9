/*
 * Supplies named Retrofit converter factories in order, plus the key of the default one, which is
 * "default" unless overridden.
 */
package com.valrevan.immediateposition.net.converter;

import java.util.LinkedHashMap;

import retrofit2.Converter;

public abstract class CompositeConverterAdapter {

    public String getDefaultFactoryKey() {
        return "default";
    }

    public abstract LinkedHashMap<String, Converter.Factory> createFactoryMap();
}
