/*
 * A shutter callback that holds its CameraPreview and does nothing when the shutter fires.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {

	final CameraPreview holder;
	
	ShutterListener(CameraPreview h){
		holder = h;
	} //end

	@Override
	public final void onShutter() {

	} //end

} //end ShutterListener
