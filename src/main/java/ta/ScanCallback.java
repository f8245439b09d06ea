package ta;

import com.evdadex.share.connection.ClientScanResult;

import ya.ConnectionState;

/** What the sender's scan ({@code xa.TransferTask}) reports to its screen, on the main thread. */
public interface ScanCallback {
    /** A receiver was found; null clears the ones shown. */
    void addScanResult(ClientScanResult result);

    void onConnectionStateChanged(ConnectionState state);
}
