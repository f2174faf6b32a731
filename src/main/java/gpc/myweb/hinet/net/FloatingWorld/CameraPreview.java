/*
 * Shows a live camera preview on a surface view and drives the camera through the surface's life
 * cycle. surfaceCreated opens the camera and attaches it to the holder. surfaceChanged then sets
 * preview and picture sizes, orientation and flash mode, and starts preview with autofocus.
 * surfaceDestroyed stops and releases the camera. That order matters because surfaceChanged reads
 * camera.getParameters(): if opening failed, the camera is null, the exception is caught and
 * previewing stays false. When a listener is given, each surface change also arms a one-shot
 * preview callback and builds a decoder limited to QR codes.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import gpc.myweb.hinet.net.TaskManager.API_LV_5;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until surfaceCreated opens it and null again after surfaceDestroyed, so every user here
     * either checks it or catches the exception.
     */
    public Camera camera;
    /**
     * True only once surfaceChanged has started the preview; cleared on destroy or on any failure
     * while configuring.
     */
    boolean previewing = false;

    Context context;
    WindowManager windowManager;

    // QR scanning
    CodeListener scanCallback = null;
    /**
     * Built only when scanCallback is non-null, and rebuilt on each surface change after the old
     * one is reset.
     */
    MultiFormatReader qrDecoder;
    String pendingState;
    /**
     * Read back from the Parameters object after setParameters, so they hold the chosen size or
     * the 640x480 fallback.
     */
    int previewWidth;
    int previewHeight;

    /**
     * A null listener turns QR scanning off, since both the preview callback and the decoder
     * depend on scanCallback.
     */
    CameraPreview(Context context, CodeListener listener) {
        super(context);
        scanCallback = listener;
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService("window");
        updateRotation();
        holder = getHolder();
        holder.addCallback(this);
        // The push-buffer surface type is needed by older platforms to show camera preview frames;
        // newer ones ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Camera.open() takes the first back-facing camera; if it is busy or missing, the error is
     * only printed and camera stays null.
     */
    final public void surfaceCreated(final SurfaceHolder holder) {
        try {
            updateRotation();
            pendingState = "";
            camera = Camera.open();
            if (scanCallback != null) {
                // A one-shot callback receives just the next preview frame, not every frame.
                camera.setOneShotPreviewCallback(previewCallback);
            }
            camera.setPreviewDisplay(holder);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The preview callback is cleared before stopPreview and release so that no frame is delivered
     * to a released camera.
     */
    final public void surfaceDestroyed(final SurfaceHolder holder) {
        if (qrDecoder != null) {
            qrDecoder.reset();
        }

        previewing = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        camera = null;
    }

    @Override
    final public boolean onTouchEvent(MotionEvent event) {
        try {
            if (camera != null) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception ex) {
        }
        return super.onTouchEvent(event);
    }

    /**
     * With no open camera, the exception is swallowed and the given callback is never called.
     */
    public final void takePicture(Camera.PictureCallback callback) {
        try {
            camera.takePicture(shutterCallback, pictureCallback, callback);
        } catch (Exception ex) {
        }
    }

    Camera.PreviewCallback previewCallback = new QrPreviewCallback(this);

    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    Camera.ShutterCallback shutterCallback = new ShutterListener(this);

    Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

    SurfaceHolder holder;

    /**
     * Degrees, one of 0, 90, 180 or 270, set by updateRotation and used as the base for
     * setDisplayOrientation.
     */
    public int rotation = 0;
    boolean needRotate = false;

    // Works out the camera display rotation from the display rotation and the configured orientation
    private void updateRotation() {
        // getOrientation returns one of the Surface.ROTATION_* constants, the same value
        // getRotation gives.
        int rot = windowManager.getDefaultDisplay().getOrientation();
        int appOrientation = CameraPreview.this.context.getResources().getConfiguration().orientation;
        if (appOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) {
                needRotate = true; // need rotate
            } else {
                needRotate = false;
            }
        } else { // orientation landscape
            if (rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) {
                needRotate = false;
            } else {
                needRotate = true; // need rotate
            }
        }
        // Example: a portrait configuration at ROTATION_0 sets needRotate, so rotation becomes 90;
        // landscape at ROTATION_0 leaves it false and gives 0.
        if (needRotate) {
            switch (rot) {
            case Surface.ROTATION_0:
                rotation = 90;
                break;
            case Surface.ROTATION_90:
                rotation = 0;
                break;
            case Surface.ROTATION_180:
                rotation = 270;
                break;
            case Surface.ROTATION_270:
                rotation = 180;
            }
        } else {
            // Example: landscape at ROTATION_90 sets needRotate and gives 0, while portrait at
            // ROTATION_90 falls here and gives 270.
            switch (rot) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 270;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 90;
                break;
            }
        }
    }

    @Override
    final public void surfaceChanged(final SurfaceHolder holder, final int i, final int w, final int h) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List SizeList = CameraSizeCompat.getPictureSizes(parameters);
            List FirstSizeList = CameraSizeCompat.getPreviewSizes(parameters);

            int tw1 = 0;
            int th1 = 0;

            if (FirstSizeList != null) {
                Iterator camerSizeIterator = FirstSizeList.iterator();
                while (camerSizeIterator.hasNext()) { // largest preview size up to 1024 wide
                    Camera.Size cameraSize = (Camera.Size) camerSizeIterator.next();
                    // Example: preview widths 1280, 1024 and 800 give 1024, because 1280 is over
                    // the limit; with equal widths the first one listed is kept, since the test is
                    // strictly greater.
                    if (cameraSize.width > tw1 && cameraSize.width <= 1024) {
                        tw1 = cameraSize.width;
                        th1 = cameraSize.height;
                    }
                }
            }
            int tw2 = 0;
            int th2 = 0;
            if (SizeList != null) {
                Iterator camerSizeIterator2 = SizeList.iterator();
                while (camerSizeIterator2.hasNext()) { // largest picture size
                    Camera.Size cameraSize2 = (Camera.Size) camerSizeIterator2.next();
                    // Picture sizes have no upper limit, so the widest size the camera supports is
                    // used.
                    if (cameraSize2.width > tw2) {
                        tw2 = cameraSize2.width;
                        th2 = cameraSize2.height;
                    }
                }
            }

            // Build.VERSION.SDK is a string and is parsed here.
            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
            if (currentapiVersion >= 8) {
                updateRotation();
                Log.i("gpc", "is phone like device =" + needRotate + " need_rotate=" + rotation);
                android.hardware.Camera mycam = camera;
                int rot = rotation;
                try {
                    SharedPreferences m = PreferenceManager.getDefaultSharedPreferences(context);
                    String ds = m.getString("camera_orientation", "0");
                    // A non-numeric camera_orientation value throws, and the catch then skips
                    // setting the display orientation entirely.
                    int degree = Integer.valueOf(ds);
                    // Example: rotation 270 plus a stored 180 gives 450 % 360 = 90.
                    int rr = (rot + degree) % 360;
                    // setDisplayOrientation is looked up by reflection so older platforms still load this class
                    Method preview_stop_method = mycam.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
                    if (preview_stop_method != null) {
                        preview_stop_method.invoke(mycam, rr);
                    }
                } catch (Exception ex) {
                }
            } else {
                // Below API 8 there is no setDisplayOrientation, so orientation is passed as raw
                // parameter strings: portrait with rotation 90, landscape with 0.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 90);
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 0);
                }
            }

            // The 640x480 fallback is used when the list is null or every preview width is above
            // 1024.
            if (tw1 > 0 && th1 > 0) {
                parameters.setPreviewSize(tw1, th1);
            } else {
                parameters.setPreviewSize(640, 480);
            }
            if (tw2 > 0 && th2 > 0) {
                parameters.setPictureSize(tw2, th2);
            } else {
                parameters.setPictureSize(640, 480);
            }
            String fm = PreferenceManager.getDefaultSharedPreferences(context).getString("flashlight_mode", "auto");
            // The flash mode comes from the flashlight_mode preference, "auto" by default, and is
            // applied only on API 5 and later.
            if (MyApplication.apiLevel >= 5) {
                new API_LV_5().setFlashMode(parameters, fm);
            }
            // If the device rejects these parameters, the catch below leaves the preview stopped
            // and previewing false.
            camera.setParameters(parameters);

            previewWidth = parameters.getPreviewSize().width;
            previewHeight = parameters.getPreviewSize().height;

            Log.e("gpc", " tw1=" + tw1 + " th1=" + th1 + " tw2=" + tw2 + " th2=" + th2);

            if (scanCallback != null) {
                // The previous decoder is reset before it is replaced, so a surface that changes
                // several times holds only one.
                if (qrDecoder != null) {
                    qrDecoder.reset();
                }
                qrDecoder = new MultiFormatReader();
                EnumMap enumMap = new EnumMap(DecodeHintType.class);
                EnumSet vector = EnumSet.of(BarcodeFormat.QR_CODE);
                enumMap.put(DecodeHintType.POSSIBLE_FORMATS, vector);
                qrDecoder.setHints(enumMap);
            }
            camera.startPreview();
            // Autofocus is requested after startPreview, because the camera needs a running
            // preview to focus.
            camera.autoFocus(autoFocusCallback);
            previewing = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            previewing = false;
        }
    }
}
