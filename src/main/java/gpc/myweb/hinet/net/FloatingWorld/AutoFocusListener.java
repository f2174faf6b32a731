/*
 * Empty autofocus callback that keeps a CameraPreview reference and ignores the focus result,
 * whether success or failure.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraPreview preview;
	
	AutoFocusListener(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		
	}
}
