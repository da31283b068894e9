/*
 * Converts OkHttp cookies to and from Java-serialized bytes, hex text and Android database rows
 * keyed by host, name and domain. Cookie is held only in transient fields. writeObject therefore
 * writes its parts one by one after the default fields, and readObject reads them back in the same
 * order to build a new Cookie. getCookie prefers that rebuilt cookie over the one given to the
 * constructor. equals and hashCode look only at host, name and domain, so entries for the same
 * cookie identity match even when values differ.
 */
package com.lzy.okgo.cookie;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.utils.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable {
    /**
     * Stored bytes carry this ID. Changing it makes previously saved cookies fail to deserialize,
     * and fromBytes then returns null.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Set only by readObject, so it is null on instances built by the constructor.
     */
    private transient Cookie decodedCookie;
    /**
     * Set by the constructor. Because it is transient, deserialization leaves it null.
     */
    private transient Cookie originalCookie;

    /**
     * host, name and domain are the only fields written by defaultWriteObject, and the only ones
     * equals and hashCode compare.
     */
    public String host;
    public String name;
    public String domain;

    /**
     * cookie must be non-null, because its name and domain are read immediately.
     */
    public SerializableCookie(String host, Cookie cookie) {
        this.originalCookie = cookie;
        this.host = host;
        this.name = cookie.name();
        this.domain = cookie.domain();
    }

    /**
     * 将字节数组反序列化成Cookie对象
     */
    public static Cookie fromBytes(byte[] bytes) {
        // Any failure while reading, such as a corrupt stream, an unknown class or a failed cast,
        // is logged and yields null instead of throwing.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // readObject has already rebuilt the cookie, so getCookie returns decodedCookie here.
            cookie = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return cookie;
    }

    /**
     * 序列化Cookie对象成字节数组
     */
    public static byte[] toBytes(String host, Cookie cookie) {
        // Wraps the cookie in a fresh instance so that writeObject always has originalCookie set,
        // even when the source was itself deserialized.
        SerializableCookie okHttpCookies = new SerializableCookie(host, cookie);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(okHttpCookies);
        } catch (IOException e) {
            ErrorLogger.printStackTrace(e);
            // Returns null after an IOException. toContentValues then stores null in the cookie
            // column.
            return bytes;
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static Cookie fromHexString(String hex) {
        // Decodes hex text to bytes and then deserializes them, so the result is null if
        // deserialization fails.
        return fromBytes(hexToBytes(hex));
    }

    /**
     * Builds one row from the three identity columns plus the serialized cookie blob. It uses
     * getCookie, so a deserialized instance re-serializes its rebuilt cookie.
     */
    public static ContentValues toContentValues(SerializableCookie okHttpCookie) {
        ContentValues values = new ContentValues();
        values.put("host", okHttpCookie.host);
        values.put("name", okHttpCookie.name);
        values.put("domain", okHttpCookie.domain);
        values.put("cookie", toBytes(okHttpCookie.host, okHttpCookie.getCookie()));
        return values;
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first: "1aFF" gives 1*16+10 = 26
     * (0x1A) and 15*16+15 = 255, stored as (byte)-1. An odd length makes the final charAt throw
     * StringIndexOutOfBoundsException.
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Takes host from its column and rebuilds the cookie from the blob, while name and domain come
     * from that cookie. If the blob cannot be deserialized, cookie is null and the constructor
     * throws NullPointerException on cookie.name().
     */
    public static SerializableCookie fromCursor(Cursor cursor) {
        String host = cursor.getString(cursor.getColumnIndex("host"));
        Cookie cookie = SerializableCookie.fromBytes(cursor.getBlob(cursor.getColumnIndex("cookie")));
        return new SerializableCookie(host, cookie);
    }

    /**
     * Reads in exactly the order writeObject writes: name, value, expiresAt, domain, path, then
     * the four flags. Changing either side alone breaks every stored cookie.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent is read to keep the stream in step, but it is not passed to the builder.
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name).value(value).expiresAt(expiresAt);
        // hostOnly selects hostOnlyDomain, so the rebuilt cookie keeps matching only the exact
        // domain, as the original did.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        decodedCookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The non-transient host, name and domain go first. The cookie fields then follow in the
        // order readObject expects.
        out.defaultWriteObject();
        out.writeObject(originalCookie.name());
        out.writeObject(originalCookie.value());
        out.writeLong(originalCookie.expiresAt());
        out.writeObject(originalCookie.domain());
        out.writeObject(originalCookie.path());
        out.writeBoolean(originalCookie.secure());
        out.writeBoolean(originalCookie.httpOnly());
        out.writeBoolean(originalCookie.hostOnly());
        out.writeBoolean(originalCookie.persistent());
    }

    /**
     * Returns the deserialized cookie when there is one, otherwise the constructor's cookie. It
     * returns null only if neither is set.
     */
    public Cookie getCookie() {
        Cookie originalCookie = this.originalCookie != null ? this.originalCookie : null;
        Cookie finalCookie = this.decodedCookie != null ? this.decodedCookie : null;
        return finalCookie != null ? finalCookie : originalCookie;
    }

    /**
     * Compares host, name and domain, each null-safe. Value, path and expiry are ignored, so a
     * refreshed cookie equals its older entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SerializableCookie cookie = (SerializableCookie) obj;
        if (host != null ? !host.equals(cookie.host) : cookie.host != null) {
            return false;
        }
        if (name != null ? !name.equals(cookie.name) : cookie.name != null) {
            return false;
        }
        return domain != null ? domain.equals(cookie.domain) : cookie.domain == null;
    }

    /**
     * Combines the same three fields as equals with the 31 multiplier, counting null as 0, so
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        return result;
    }
}
