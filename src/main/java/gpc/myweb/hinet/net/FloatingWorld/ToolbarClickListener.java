/*
 * Dispatches toolbar clicks by the drawable id stored in each button's tag. Web actions (home,
 * back, forward, reload, open externally, bookmark) go to the TouchWebView found as the first
 * child of the button's grandparent. Other actions handle memory cleaning, stopwatch reset and
 * laps, and camera preview, capture, delete, share, record, play and rotate. State is read and
 * written in RService fields, and most work is handed to its methods. A tag matching no case does
 * nothing.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.io.File;

final class ToolbarClickListener implements View.OnClickListener {
	final RService service;

	ToolbarClickListener(RService service) {
		this.service = service;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View imageView) {
		Intent intent;
		// The tag must be an Integer; a null tag fails the unboxing here, outside any try block.
		switch((Integer)imageView.getTag()) {
		default: break;
		case R.drawable.search:
			service.startSearch();
			break;
		case R.drawable.quick_launch:
			service.quickLaunch();
			break;
		case R.drawable.ic_menu_home:
			try {
				// Web actions expect the button's grandparent to hold a TouchWebView at index 0.
				// Other layouts are skipped by the instanceof check, and cast failures are caught
				// and printed.
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					// The web view tag holds the home URL, possibly followed by the @-_bSppSS@
					// separator and more text; only the part before the separator is loaded.
					twv.loadUrl(((String)twv.getTag()).split("@-_bSppSS@")[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_back2:
			try {
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					twv.goBack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_forward:
			try {
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					twv.goForward();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.memory_clean:
			// memoryCleaning is set before the thread starts, so further clicks start no second
			// thread while it is set.
			if(!service.memoryCleaning) {
				service.memoryCleaning = true;
				new MemoryCleanThread(this).start();
			}
			break;
		case R.drawable.ic_menu_refresh:
			try {
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					twv.reload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_set_as:
			try {
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					String url1 = (String)twv.getTag();
					url1 = url1.split("@-_bSppSS@")[0];
					intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(url1));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.context.startActivity(intent);
					service.hidePanel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_block:
			// Stopping zeroes the start time but keeps the recorded laps, then posts message 200
			// after 10 ms.
			service.stopWatchRunning = false;
			service.stopWatchPaused = false;
			service.startTime = 0L;
			service.handler.sendMessageDelayed(service.handler.obtainMessage(200), 10L);
			service.updateStopWatchView();
			break;
		case R.drawable.ic_menu_recent_history:
			if(service.stopWatchRunning && !service.stopWatchPaused) {
				// Laps are taken only while running and not paused. The list holds at most 99
				// entries, dropping the oldest when full, and each entry is the total elapsed time
				// at the click.
				if(service.laps.size() >= 99)
					service.laps.remove(0);
				service.laps.add(SystemClock.elapsedRealtime() - service.startTime);						
				service.updateStopWatchView();
			}
			break;
		case R.drawable.ic_menu_mark:
			try {
				View view = ((ViewGroup)imageView.getParent().getParent()).getChildAt(0);
				if(view instanceof TouchWebView) {
					TouchWebView twv = (TouchWebView) view;
					// In favorite mode, the page is stored under urlKeys[twv.extra] as URL,
					// separator, then title, using the URL when the title is null or empty. The
					// favorites are then refreshed and saved.
					if(service.favoriteMode) {
						String siteName = twv.getTitle();
						if(siteName == null || siteName.length() == 0)
							siteName = twv.getUrl();
						service.urlFavorites.put(service.urlKeys[twv.extra], twv.getUrl() + "@-_bSppSS@" + siteName);
						Toast.makeText(service.context, service.context.getString(R.string.set_ok) + "\n" + siteName, Toast.LENGTH_SHORT).show();
						service.refreshFavorites();
						TaskManagerUtils.saveUrlFavorites(service.urlFavorites);
					}
					else {						
						Toast.makeText(service.context, R.string.upgrade_to_pro4, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_camera:							
			if(service.cameraPreview != null) {
				// A hidden preview is made visible; a visible one takes a picture through the
				// service's picture callback.
				if(service.cameraPreview.getVisibility() == View.INVISIBLE) {
					// An offset below one vertical snap unit is first raised to a full unit before
					// the preview appears.
					if(service.yOffset < service.snapUnitY) {
						service.yOffset = service.snapUnitY;
						RService.setYOffset(service, 0);
					} else {
						RService.setControlsVisible(service,true);
					}
					ViewGroup.LayoutParams p;
					int w = service.cameraPreview.getWidth();
					int h = service.cameraPreview.getHeight();
					// One side is halved when the shape does not match the rotation. At 90 or 270
					// degrees a width above the height is halved; otherwise a height above the
					// width is halved. For example, at rotation 0 a 400 by 800 view becomes 400 by
					// 400.
					if(service.cameraPreview.rotation == 90 || service.cameraPreview.rotation == 270) {
						if(w > h)
							w /= 2;
					} else {
						if(h > w)
							h /= 2;
					}
					p = service.cameraPreview.getLayoutParams();
					p.height = h;
					p.width = w;
					service.cameraPreview.setLayoutParams(p);
					service.cameraPreview.setVisibility(View.VISIBLE);
					((ViewGroup) service.cameraPreview.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
					((ViewGroup) service.cameraPreview.getParent()).getChildAt(3).setVisibility(View.INVISIBLE);
					((ViewGroup) service.cameraPreview.getParent()).getChildAt(4).setVisibility(View.INVISIBLE);
				} else {
					service.cameraPreview.takePicture(service.pictureCallback);
				}
			}
			break;
		case R.drawable.ic_menu_delete:
			try {
				if(service.cameraPreview != null) {
					// The last picture's File is kept as the tag of the parent's child at index 4.
					// It is deleted, the preview is hidden, and the path is rescanned.
					File picture = (File) ((ImageView) ((ViewGroup) service.cameraPreview.getParent()).getChildAt(4)).getTag();
					picture.delete();
					RService.hidePreview(service);
					service.scanFile(picture.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.ic_menu_close_clear_cancel:
			if(service.cameraPreview != null) {
				// Close only hides the preview when it is not already invisible.
				if(service.cameraPreview.getVisibility()!=View.INVISIBLE)
					RService.hidePreview(service);
			}
			break;
		case R.drawable.ic_menu_share:
			try {
				if(service.cameraPreview != null) {
					File picture = (File) ((ImageView) ((ViewGroup) service.cameraPreview.getParent()).getChildAt(4)).getTag();
					// Shares the same stored file as an image stream through a chooser started in
					// a new task, then hides the panel.
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
					Intent chooser = Intent.createChooser(intent, service.getString(R.string.share));
					chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(chooser);
					service.hidePanel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.record:
			RService.toggleRecord(service);
			break;
		case R.drawable.play:
			service.togglePlay();
			break;
		case R.drawable.ic_menu_rotate:
			RService.rotatePreview(service);
			break;
		case R.drawable.ic_menu_back:
			service.hidePanel();
			break;
		}
	}

}
