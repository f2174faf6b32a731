/*
 * Static helpers behind a task manager: sampled bitmap decoding, content Uri path lookup, size
 * formatting, an activation check, and favorites kept as delimited text through the native fRead
 * and fWrite calls. They also cover localized asset text and a process killer that reports freed
 * memory. Most methods catch their own exceptions and return null, empty or zeroed results.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import gpc.myweb.hinet.net.FloatingWorld.MainActivity;
import gpc.myweb.hinet.net.FloatingWorld.MyApplication;
import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TaskManagerUtils {
	/**
	 * The sample size is the longer side divided by maxSize, truncated; for example, 4000x3000
	 * with maxSize 1000 gives 4, about 1000x750. The decoder may round other values down to a
	 * power of two. maxSize must be positive, because zero throws ArithmeticException.
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int maxSize) {
	    Bitmap bm = null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // An unreadable file leaves both bounds at -1, so the sample size falls to 1 and the
	    // second decode returns null.
	    BitmapFactory.decodeFile(pathName, options);
	    // Raw height and width of image
	    File file = new File(pathName);
	    final int height = options.outHeight;
	    final int width  = options.outWidth;

	    int max = height>width?height:width;
	    int sampleSize = max/maxSize;
	    if (sampleSize <= 0) sampleSize = 1;
	    options = new BitmapFactory.Options();
	    options.inSampleSize = sampleSize;
	    // Decode bitmap with inSampleSize set
	    try {
	      bm = BitmapFactory.decodeFile(pathName,options);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return bm;
	  }

	@SuppressWarnings("deprecation")
	public static String getPathFromUri(Activity act, Uri uri){
		String path = null;
		try {
			if (uri.getScheme().toString().contains("content")){
			      Cursor cursor = act.getContentResolver().query(uri, new String [] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

			      if (cursor != null && cursor.getCount() > 0){
			    	cursor.moveToFirst();
			        path = cursor.getString(0);   	
			      } if (cursor != null) cursor.close();
			      cursor = null;
			    }else {
			      path = uri.toString();   }
			    
		} catch (Exception e) {path = null;}
		return path;
	}

	/**
	 * The unit index is floor(log base 1024); for example, 1536 gives index 1 and "1.5KB", with at
	 * most one decimal and no space. Zero or less gives "0". Sizes of 1024^5 or more index past
	 * the unit table and throw.
	 */
	public static String formatFileSize(long fileSize) {
	    if (fileSize <= 0) {
	      return "0";
	    }
	    final String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
	    int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
	    DecimalFormat decimalFormat = new DecimalFormat("###0.#");
	    double value = fileSize / Math.pow(1024, digitGroups);
	    return new StringBuilder().append(decimalFormat.format(value)).append(units[digitGroups]).toString();
	}
	@SuppressWarnings("deprecation")
	public static boolean verifyActivation(Context ctx_main){
		
		boolean result=false;
		try{
			String have_number = PreferenceManager.getDefaultSharedPreferences(ctx_main).getString("have_number", "0");
			String sn=SmartDialTW.getCode(have_number,"0",ctx_main,8);
			if(sn!=null){
				long sn2;
				sn2=Long.valueOf(sn);
				sn=Long.toHexString(sn2);
				sn += Long.toOctalString(sn2);
				if(sn.length()>6 && sn.equals(have_number))
					result=true;
			}
		}catch(Exception e){e.printStackTrace();}
		
	  if(!result){
		List<String> inapp=new ArrayList<String>();
		String fn = MyApplication.basePath+"inapp";
		String inapp_buf = SmartDialTW.fRead(fn);
		if(inapp_buf!=null && inapp_buf.length()>0){
			// proUnlocked becomes true only when some CR-separated entry is exactly "app1"; an
			// empty or null read leaves it unchanged.
			String inapp_bufs[]=inapp_buf.split("\r");
			if(inapp_bufs!=null && inapp_bufs.length>0){
				for(String a:inapp_bufs){
					if(!inapp.contains(a)) inapp.add(a);
				}
				MainActivity.proUnlocked =inapp.contains("app1")?true:false;
			}
		}
	  }
		return result;
	}
	@SuppressWarnings("deprecation")
	public static void saveFavorites(List<String> folderList,String appendix_name){
		try{
			String aline="";
			for(String fn:folderList) 
				if(fn!=null && fn.length()>0){
					aline += fn;
					aline += "\r\n";
				}
			SmartDialTW.fWrite(MyApplication.basePath+"favor_v2"+appendix_name,aline,0L);
		}catch(Exception e){}
	}
	public static void startVibration(Context ctx){
		new VibrationThread(ctx).start();
	}
	public static List<String> loadFavorites(String appendix_name) {
		List<String> folderList=new ArrayList<String>();
		try{
			String favorites_buf = SmartDialTW.fRead(MyApplication.basePath+"favor_v2"+appendix_name);
			// If fRead gives null, the split throws and the empty list is returned.
			String favorites[] = favorites_buf.split("\r\n");
			for(String fn:favorites) if(fn!=null && fn.length()>0) folderList.add(fn);
		}catch(Exception e){}
		return folderList;
	}
	/**
	 * With the LOCALE marker, two sections mean default and Chinese, and three add Russian. The
	 * section is chosen by substring of the default locale, such as "zh_TW". Any other section
	 * count keeps the whole text, markers included. Failures before decoding return null.
	 */
	public static String readAssetText(String filename,String format,Context ctx){
		String result=null;
		try{
			InputStream is = ctx.getAssets().open(filename);
			// available() is taken as the whole asset length for a single read.
			int size = is.available();	        
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			result = new String(buffer,format);
			if(result.contains("LOCALE")){
				String parts[]=result.split("LOCALE");
				if(parts.length==2){
					String lang = Locale.getDefault().toString();
					if (lang.contains("zh")) result = parts[1]; //Chinese
					else result = parts[0];
				}else if (parts.length==3){ String lang=Locale.getDefault().toString();
					if     (lang.contains("ru")) result = parts[2]; //Russian
					else if(lang.contains("zh")) result = parts[1]; //Chinese
					else                         result = parts[0]; //Else
				}
			}
    		result=result.replaceAll("\r","");
		} catch (Exception e) {
            e.printStackTrace();
		}
		return result;
	}
	/**
	 * Only keys below -1 are saved, each as key CR value LF; for example, key -5 with "page" gives
	 * "-5\rpage\n". The order follows HashMap iteration.
	 */
	public static void saveUrlFavorites(HashMap<Integer, String> list){
		try{
			String aline="";
			Iterator<Integer> ite_favor = list.keySet().iterator();
			while(ite_favor.hasNext()){
				Integer key=ite_favor.next();
				String val =list.get(key);
			
				if(key<-1){
					aline +=key+"\r"+val + "\n";
				}
			}
			SmartDialTW.fWrite(MyApplication.basePath+"/url_favor",aline,0L);
		}catch(Exception e){e.printStackTrace();}
	}
	public static HashMap<Integer, String> loadUrlFavorites(){
		HashMap<Integer, String> list=new HashMap<Integer, String>();
		System.gc();
		try{
			String aline = SmartDialTW.fRead(MyApplication.basePath+"/url_favor");
			// Lines that do not split into exactly two CR parts are skipped. A key that fails to
			// parse becomes 0, so such lines overwrite one another.
			String alines[]=aline.split("\n");
			if(alines!=null && alines.length>0){
				for(String a:alines){ String ss[]=a.split("\r");
				
					if(ss!=null && ss.length==2){
						int key;
						try {
							key=Integer.valueOf(ss[0]);
						} catch (Exception e) {key=0;}		
						
						list.put(key,ss[1]);
					}
				}
			}
		}catch(Exception e){}
		return list;
	}
	
	/**
	 * Returns {kill count, change in available memory, available memory after}, reading memory
	 * again one second after the kills; on any failure all three stay 0. System apps are spared
	 * unless kill_sys is set, though updated system apps count as user apps. The foreground
	 * package and processes whose first package has this app's prefix are also spared. The count
	 * is per package, so a process hosting three packages adds three.
	 */
	public static long[] cleanMemory(Context context) {
		int value=android.os.Build.VERSION.SDK_INT;
		
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		
		boolean show_sys_tasks = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("kill_sys", false);
	    
		long array[] = new long[3];	
		try {
			MemoryInfo mi = new MemoryInfo();
			activityMgr.getMemoryInfo(mi);
			
			// Only the top task is used, and an empty list throws and yields zeros.
			List<RunningTaskInfo> tasks = activityMgr.getRunningTasks(2);
			String tip_activity_package = tasks.get(0).topActivity.getPackageName();
			
			long before=mi.availMem;
			
			int counter=0; String[] pkgs;	
			List<RunningAppProcessInfo> l = activityMgr.getRunningAppProcesses();
			for (int i = 0; i < l.size(); i++) {
				RunningAppProcessInfo info = l.get(i);
				if (info.pkgList!=null && info.pkgList.length>0 && info.pid > 0 && !info.pkgList[0].startsWith("gpc.myweb.hinet.net")) {
					
					pkgs=info.pkgList;
					for(int j=0;j<pkgs.length;j++){
						int system_app=0;
						try {
							// A failed lookup leaves system_app at 0, so the package is treated as
							// a user app.
							ApplicationInfo ai = pm.getApplicationInfo(pkgs[j], 0);
							system_app=(ai.flags & ApplicationInfo.FLAG_SYSTEM);
							if((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) 
								  system_app = 0;
						} catch (Exception e) {
						}
						
						if(show_sys_tasks || system_app==0){
							 if(!tip_activity_package.equals(pkgs[j])){
								 // restartPackage runs on every version, and Froyo and later also
								 // call killBackgroundProcesses.
								 activityMgr.restartPackage(pkgs[j]);
								  if (value >= Build.VERSION_CODES.FROYO) {
									  new API_LV_8().KillPro(activityMgr,pkgs[j]);
						  		  }
							 
								 counter++;
							 }
						}
					}
				}
				
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException interruptedexception) {
			}
		
			MemoryInfo mi2 = new MemoryInfo();
			activityMgr.getMemoryInfo(mi2);
			
			long remain_mem=mi2.availMem;
			
			long after=mi2.availMem;
			
			array[0]=counter; //processes killed
			array[1]=after-before; //memory freed
			array[2]=remain_mem; //memory remaining
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		return array;
	}
}
