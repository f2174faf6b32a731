/*
 * A camera picture callback that holds its CameraPreview but ignores the image data it receives.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

final class PictureTakenListener implements Camera.PictureCallback {

	final CameraPreview holder;
	
	PictureTakenListener(CameraPreview h){
		holder = h;
	} //end

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		


	} //end

} //end PictureTakenListener
