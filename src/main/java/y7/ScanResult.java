/*
 * Holds one QR scan result in public final fields; the constructor assigns each argument as given,
 * without checks, so any field may be null.
 */
package y7;

import android.content.Intent;

/** A QR scan result as the scanner returns it in its result extras (SCAN_RESULT...). */
public final class ScanResult {
    public final String contents;
    public final String formatName;
    public final byte[] rawBytes;
    /**
     * An Integer, not an int, so an absent orientation can stay null instead of defaulting to
     * zero.
     */
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String imagePath;
    public final Intent originalIntent;

    public ScanResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                      String errorCorrectionLevel, String imagePath, Intent originalIntent) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.imagePath = imagePath;
        this.originalIntent = originalIntent;
    }
}
