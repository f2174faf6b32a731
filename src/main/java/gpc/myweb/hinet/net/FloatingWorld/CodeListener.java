package gpc.myweb.hinet.net.FloatingWorld;

/** QR code listener. */
public interface CodeListener {
    /**
     * on result code scanned
     */
    void onCode(String result);
}
