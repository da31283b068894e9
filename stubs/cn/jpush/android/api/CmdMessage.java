// Stand-in for JPush Android client SDK (cn.jpush.android.api.CmdMessage): the result of an SDK command.
package cn.jpush.android.api;

/** An SDK command result; the app's receiver reads none of its parts. */
public class CmdMessage {
}
