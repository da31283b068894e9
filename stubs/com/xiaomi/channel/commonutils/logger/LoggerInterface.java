// Stand-in for Xiaomi MiPush SDK (com.xiaomi.channel.commonutils.logger.LoggerInterface): log sink of the push SDK.
package com.xiaomi.channel.commonutils.logger;

/** Receives the push SDK's log lines. */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
