/*
 * Retrofit converter factory that picks, for each service method, one of several named factories
 * supplied by an adapter. Response bodies use the factory whose key comes from the method's
 * ResponseConverter annotation, or the adapter's default key when the annotation is absent or left
 * at "default". An unknown key falls back to the first factory that can handle the type. Request
 * bodies go to the default factory.
 */
package com.valrevan.immediateposition.net.converter;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CompositeConverterFactory extends Converter.Factory {
    private final CompositeConverterAdapter converterAdapter;

    public static CompositeConverterFactory create(CompositeConverterAdapter converterAdapter) {
        return new CompositeConverterFactory(converterAdapter);
    }

    /**
     * Private so that instances come from create; a null adapter fails at construction rather than
     * on the first conversion.
     */
    private CompositeConverterFactory(CompositeConverterAdapter converterAdapter) {
        if (converterAdapter == null) {
            throw new NullPointerException("converterAdapter == null");
        }
        this.converterAdapter = converterAdapter;
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The map is requested anew on each call, so an adapter that builds a fresh map, as
        // UqConverterAdapter does, creates new factories every time.
        LinkedHashMap<String, Converter.Factory> factoryMap = converterAdapter.createFactoryMap();
        if (factoryMap == null) {
            throw new NullPointerException("createFactoryMap() return null");
        } else {
            String defaultKey = converterAdapter.getDefaultFactoryKey();
            if (defaultKey == null) {
                throw new NullPointerException("getDefaultFactoryKey() return null");
            } else if (factoryMap.size() != 0) {
                ResponseConverter converterAnnotation = null;

                // Only the first ResponseConverter among the method annotations is used.
                for (int i = 0; i < annotations.length; i++) {
                    Annotation annotation = annotations[i];
                    if (annotation instanceof ResponseConverter) {
                        converterAnnotation = (ResponseConverter) annotation;
                        break;
                    }
                }

                String keyOfConverterFactory;
                // For example, with UqConverterAdapter, @ResponseConverter("xml") gives the key
                // "xml", while no annotation or the value "default" gives "gson".
                if (converterAnnotation == null || TextUtils.equals("default", converterAnnotation.value())) {
                    keyOfConverterFactory = defaultKey;
                } else {
                    keyOfConverterFactory = converterAnnotation.value();
                }

                // Unknown key: fall back to the first factory that can handle the type
                return !factoryMap.containsKey(keyOfConverterFactory) ? this.anyResponseBodyConverter(factoryMap, type, annotations, retrofit) : factoryMap.get(keyOfConverterFactory).responseBodyConverter(type, annotations, retrofit);
            } else {
                // An empty map yields null, which Retrofit treats as this factory declining the
                // type, so it moves on to the next registered factory.
                return null;
            }
        }
    }

    /**
     * Request bodies (@Body parameters) are written by the default factory, e.g. "gson" in
     * UqConverterAdapter.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Converter.Factory factory = converterAdapter.createFactoryMap().get(converterAdapter.getDefaultFactoryKey());
        return factory == null ? null : factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Walks the factories in the map's iteration order, which for the LinkedHashMap passed in is
     * insertion order. For example, an unknown key under UqConverterAdapter tries gson first and
     * asks xml only if gson returns null. A null result means no factory accepts the type.
     */
    private final Converter<ResponseBody, ?> anyResponseBodyConverter(HashMap<String, Converter.Factory> map, Type type, Annotation[] annotations, Retrofit retrofit) {
        List<Converter.Factory> converterFactories = new ArrayList<>(map.values());
        int count = converterFactories.size();

        for (int i = 0; i < count; ++i) {
            Converter converter = converterFactories.get(i).responseBodyConverter(type, annotations, retrofit);
            if (converter != null) {
                return converter;
            }
        }

        return null;
    }
}
