/*
 * Decodes each camera preview frame for a QR code with zxing, looking only at the central 80% of
 * the frame. New non-empty results go to the owner's scanCallback. The owner's one-shot preview
 * callback is registered again after every frame so that scanning continues.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

final class QrPreviewCallback implements Camera.PreviewCallback {
    final CameraPreview owner;

    QrPreviewCallback(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // For a 640x480 preview the window is 512x384 and starts at (64, 48), leaving a 10% margin
        // on each side.
        int dataW = owner.previewWidth * 4 / 5;
        int dataH = owner.previewHeight * 4 / 5;
        int dataX = owner.previewWidth / 10;
        int dataY = owner.previewHeight / 10;

        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, owner.previewWidth, owner.previewHeight, dataX, dataY,
                        dataW, dataH, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;

        try {
            // Frames with no readable code throw; the exception is caught and result stays null.
            result = owner.qrDecoder.decodeWithState(bitmap);

        } catch (Exception e) {
        } finally {
            // Resetting in finally clears decoder state between frames, whether or not decoding
            // succeeded.
            owner.qrDecoder.reset();
        }

        if (null != result) {
            String resultStr = result.getText();
            if (!resultStr.equals("")) {
                // prevent duplicated scan result
                if (!owner.pendingState.equals(resultStr)) {
                    // pendingState must be non-null. A code held in view is reported only once,
                    // until different text is read.
                    owner.pendingState = resultStr;
                    if (null != owner.scanCallback) {
                        owner.scanCallback.onCode(resultStr);
                    }
                }
            }
        }

        try {
            camera.setOneShotPreviewCallback(owner.previewCallback);
        } catch (Exception e) {
        }
    }
}
