// Stand-in for JPush Android client SDK (cn.jpush.android.api.CustomMessage): a custom (pass-through) message.
package cn.jpush.android.api;

/** A pass-through message; the app's receiver reads none of its parts. */
public class CustomMessage {
}
