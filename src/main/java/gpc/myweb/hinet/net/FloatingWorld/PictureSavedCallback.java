package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

import java.io.File;
import java.text.SimpleDateFormat;

final class PictureSavedCallback implements Camera.PictureCallback {
	final RService service;

	PictureSavedCallback(RService service) {
		this.service = service;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		// Shots go under FloatingBanner, named by local time to the millisecond, so two shots in
		// the same second get their own paths.
		String p = service.storagePath + "/FloatingBanner/";
		new File(p).mkdirs();
		SimpleDateFormat fmtDateTime = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss-SSS");
		String dateTime = fmtDateTime.format(System.currentTimeMillis());
		p = p + dateTime + ".jpg";
		
		RService.writePicture(service, data, p);
		service.scanFile(p);
		// The camera stops the preview when it takes a picture, so it is restarted here before the
		// next shot.
		camera.startPreview();
		RService.onPictureSaved(service);
	}

}
