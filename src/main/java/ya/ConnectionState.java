package ya;

/** State of the sender's connection to a receiver, as {@code xa.TransferTask} reports it. */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    UNABLE_TO_CONNECT
}
