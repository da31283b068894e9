/*
 * Builds one Retrofit instance whose only converter factory is CompositeConverterFactory over a
 * UqConverterAdapter around Gson. It then asks that instance for a response converter for each Api
 * method, using the method's return type and annotations. The tests expect a method without the
 * annotation, or with an empty key, to read JSON. They expect the key "xml" to read Simple XML
 * into Version, and an unknown key to be read as JSON.
 */
package com.valrevan.immediateposition.net.converter;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** The API client's response conversion: the method's key picks the converter, Gson by default. */
public class CompositeConverterFactoryTest {

    interface Api {
        Map<String, Object> plain();

        @ResponseConverter
        Map<String, Object> defaultKey();

        @ResponseConverter("xml")
        Version xml();

        @ResponseConverter("protobuf")
        Map<String, Object> unknownKey();
    }

    @Root(name = "version", strict = false)
    public static class Version {
        @Element(name = "code")
        public int code;
    }

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://127.0.0.1/")
            .addConverterFactory(CompositeConverterFactory.create(new UqConverterAdapter(new Gson())))
            .build();

    private Object convert(String method, String body) throws Exception {
        java.lang.reflect.Method m = Api.class.getDeclaredMethod(method);
        // Retrofit chooses the converter from the method's generic return type and its
        // annotations, so the @ResponseConverter key reaches the factory with no HTTP call made.
        // The base URL only has to be valid for Retrofit to build.
        Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(m.getGenericReturnType(), m.getAnnotations());
        return converter.convert(ResponseBody.create(MediaType.parse("text/plain"), body));
    }

    @Test
    public void unannotatedAndDefaultMethodsReadJson() throws Exception {
        // Gson reads untyped JSON numbers into a Map as Double, hence 1.0 rather than 1.
        assertEquals(1.0, ((Map<?, ?>) convert("plain", "{\"ret\":1}")).get("ret"));
        assertEquals("ok", ((Map<?, ?>) convert("defaultKey", "{\"msg\":\"ok\"}")).get("msg"));
    }

    @Test
    public void xmlKeyReadsXml() throws Exception {
        assertEquals(7, ((Version) convert("xml", "<version><code>7</code></version>")).code);
    }

    @Test
    public void unknownKeyFallsBackToTheFirstFactory() throws Exception {
        // "protobuf" names no registered converter, yet the body is still parsed, with 2 read as
        // the Double 2.0.
        assertEquals(2.0, ((Map<?, ?>) convert("unknownKey", "{\"ret\":2}")).get("ret"));
    }
}
