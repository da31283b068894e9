// Stand-in for JPush Android client SDK (cn.jpush.android.api.JPushMessage): the result of a tag, alias or mobile-number operation.
package cn.jpush.android.api;

/** A tag/alias/mobile operation result; the app's receiver hands it on only. */
public class JPushMessage {
}
