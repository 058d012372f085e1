/*
 * A plain holder attached as a request tag by IUpgradeAPI; any field left unset stays 0.
 */
package app.wrapper_net;

/**
 * Per-request timeouts, in milliseconds.
 */
public class NetRequestOptions {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
}
