/*
 * Declares static entry points that are all implemented in the native FloatingWorld library, plus
 * one pure-Java helper that renders bytes as uppercase hex. The library loads in the static
 * initializer, so a missing library makes the first use of any member fail with a linkage error
 * rather than failing call by call. TaskManagerUtils relies on getCode, fRead and fWrite from
 * here.
 */
package gpc.myweb.hinet.net.SmartDialTW;

public class SmartDialTW {
  
	static { System.loadLibrary("FloatingWorld");
	}

    public native static int isGood();
    public native static int isRW();
    
    public native static String getCode(String phonenum, String extra, Object context, int target);
    public native static String getPhone(Object context);
	public native static String[] getPROJ();
	
	public native static int getValue(String code1);
	public native static int isTimeout(int hours);
	public native static int getPM(Object context);
	
	@SuppressWarnings("unused")
	public native static long parser(String filePath, int word_start);
  
	public native static String getString2(int key);
    public native static String setupFTP(Object context);
    public native static String setupDonation(Object context);
    
    public native static int    fCopy(String src, String dst);
    public native static String fRead(String filePath);
    public native static int    fWrite(String filePath, String content, long skipLength);
    public native static String getType(String filePath);
                   
    public native static String getCharset(byte[] buf, int offset, int size);

    public native static String getCpuMem(int option);
    public native static long procMem(int option);
    public native static byte[] getFrameBuffer(int option);
    
    public native static int runCmd(String cmd);
    
    public native static String getScript(String filePath, int use_su);
   
    public native static int fEnc(String fileNameNoExtension, int inLength, String encPref);
    
	public static String byte2hex(byte[] b) { // 二進制轉字符串  
	    String hs = "";
	    String stmp = "";
	        for (int n = 0; n < b.length; n++) {
	        	// Masking with 0xFF turns a negative byte such as -13 into 243, giving "f3"
	        	// instead of the sign-extended "fffffff3".
	        	stmp = (Integer.toHexString(b[n] & 0XFF));
	        	// A single hex digit gets a leading zero so every byte takes exactly two
	        	// characters; for example, 10 becomes "0a".
	        	if (stmp.length() == 1) hs = hs + "0";
	        	hs=hs+stmp;
	        }
	    // Uppercasing happens once at the end, and an empty array yields an empty string.
	    return hs.toUpperCase();
	}
}
