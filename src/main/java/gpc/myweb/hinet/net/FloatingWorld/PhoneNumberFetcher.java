/*
 * Downloads a text list from a URL given by SmartDialTW.getString2, finds the entry for this
 * device's ID and returns the number after it. The result is stored in default shared preferences
 * under "have_number". download handles the connectivity check, proxy setup and reading the whole
 * body. resolveNumber then interprets that body by a header string or by its first character. Some
 * error answers end the app's process.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the device's phone number in a downloaded list.
 */
public final class PhoneNumberFetcher {
    /**
     * True while resolveNumber runs; a call that finds it set returns "0" without downloading.
     */
    private static boolean busy = false;

    /**
     * Returns the response body as a string, or null when no network is connected or the request
     * fails. bigFive only appears in the Content-type header; the body is decoded with the
     * platform default charset.
     */
    private static String download(Context ctx, String url, String bigFive) {
        String line = null;
        ConnectivityManager mg = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] info = mg != null ? mg.getAllNetworkInfo() : null;

        boolean net = false;
        if (info != null) {
            // Any connected network counts, and the loop checks every entry rather than stopping
            // at the first.
            for (int i = 0; i < info.length; i++) {
                if (info[i].isConnected()) {
                    net = true;
                }
            }
        }

        if (net) {
            /** http client */
            HttpURLConnection client = null;
            try {
                ConnectivityManager conMgr = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // On Wi-Fi no proxy is set. On other connections the system default proxy, if any,
                // is copied into the http.proxyHost and http.proxyPort properties, which apply to
                // later HTTP connections in the process.
                if (conMgr != null && conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().getTypeName() != null
                        && conMgr.getActiveNetworkInfo().getTypeName().equals("WIFI")) {

                } else if (conMgr != null) {
                    String proxy = android.net.Proxy.getDefaultHost();
                    int port = android.net.Proxy.getDefaultPort();
                    if (proxy != null && port != -1) {
                        System.setProperty("http.proxyHost", proxy);
                        System.setProperty("http.proxyPort", Integer.toString(port));
                    }
                }

                client = (HttpURLConnection) new URL(url).openConnection();

                client.setRequestMethod("GET");
                client.setDoOutput(true);
                client.setDoInput(true);

                client.setRequestProperty("User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
                client.setRequestProperty("Content-type", "text/html; charset=" + bigFive);
                client.setRequestProperty("Accept-Language", "zh-tw");

                client.setConnectTimeout(9000);
                client.setReadTimeout(9000);

                client.connect();

                InputStream in = client.getInputStream();
                if (in != null) {
                    int size;
                    byte[] buff = new byte[64];
                    byte[] data = new byte[0];
                    byte[] ret = null;
                    int total = 0;
                    // Each read grows the result by copying into a new array. For example, a
                    // 100-byte body read as 64 then 36 bytes gives totals of 64 and then 100.
                    while ((size = in.read(buff)) > 0) {
                        total += size;
                        ret = new byte[total];
                        System.arraycopy(data, 0, ret, 0, data.length);
                        System.arraycopy(buff, 0, ret, data.length, size);
                        data = ret;
                    }

                    line = new String(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * Returns "0" unless a number is found. kill asks for the process to be ended on error, and an
     * "X" answer forces it.
     */
    public static String resolveNumber(Context ctx, boolean kill) {
        String url = SmartDialTW.getString2(16);
        String enc = "BIG5";
        String phoneNumber = "0";

        if (busy) {
            return phoneNumber;
        }
        busy = true;

        String response = download(ctx, url, enc);

        boolean error = false;
        boolean haveData = true;

        try {
            String imsi =
                    ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
            if (response == null) {
                haveData = false;
            } else {
                // Example: with device ID "ABC" and a list containing "ABC,12345<br>", idx is 3
                // and the <br> becomes "\r\n". substring(4, 9) then stops before the "\r" and
                // gives "12345".
                if (response.indexOf("I am a header") >= 0) {
                    if (response.indexOf(imsi) >= 0) {
                        String imsiLine = response.substring(response.indexOf(imsi));
                        // line format: <device id>,<number>
                        int idx = imsiLine.indexOf(",");
                        imsiLine = imsiLine.replace("<br>", "\r\n");
                        phoneNumber = imsiLine.substring(idx + 1, imsiLine.indexOf("\n") - 1);
                        haveData = true;

                    } else {
                        error = true;
                    }

                } else if (response.startsWith("X")) {
                    error = true;
                    kill = true;

                } else if (response.startsWith("Z")) {
                    error = true;

                } else if (response.startsWith("Y")) {
                    error = false;
                    phoneNumber = response.substring(1);
                    haveData = true;

                } else {
                    // An unknown first character leaves nothing stored.
                    haveData = false;
                }

                if (error && kill) {
                    phoneNumber = "0";
                }
            }

            // record data
            if (haveData) {
                // haveData starts true, so the "Z" answer and a header without this device also
                // store "0".
                SharedPreferences.Editor edit =
                        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                edit.putString("have_number", phoneNumber);
                edit.commit();
            }

            // kill app if error
            if (error && kill) {
                // Ends the whole app process immediately; nothing after this call runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after an exception, since the catch above does not rethrow.
        busy = false;

        return phoneNumber;
    }
}
