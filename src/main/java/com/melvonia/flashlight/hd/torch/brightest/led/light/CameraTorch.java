/*
 * Drives the camera flash LED as a torch through android.hardware.Camera. openCamera opens the
 * camera only once and keeps it until release, turnOn and turnOff set the flash mode and start or
 * stop the preview, and release frees the camera so a later openCamera opens it again. Every
 * RuntimeException from the camera becomes a false result, so callers branch on booleans and
 * isOpen.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * The camera flash used as a torch. A camera that cannot be opened leaves the torch closed, and
 * turnOn and turnOff then answer false.
 */
class CameraTorch {
    private final Context context;
    private Camera camera;

    CameraTorch(Context context) {
        this.context = context;
    }

    /**
     * Static, so code without an instance can ask. A flash feature on the phone does not mean that
     * Camera.open will succeed.
     */
    static boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    boolean hasFlashFeature() {
        return isFlashAvailable(context);
    }

    /**
     * Drops openCamera's result; callers learn the outcome from isOpen.
     */
    void open() {
        openCamera();
    }

    boolean openCamera() {
        // A camera that is already held is kept, so repeated calls never open it twice.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException ex) {
                // Camera.open throws when the camera is busy or missing; keeping null makes
                // isOpen, turnOn and turnOff answer false.
                camera = null;
            }
        }
        return camera != null;
    }

    boolean isOpen() {
        return camera != null;
    }

    boolean turnOn() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    boolean turnOff() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * The torch shines while the preview runs with the torch flash mode, so the preview is
     * started for the torch and stopped otherwise.
     */
    private boolean setFlashMode(String flashMode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
            // The parameters are applied before the preview starts or stops, so the new flash mode
            // takes effect with that start or stop.
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                camera.startPreview();
            } else {
                camera.stopPreview();
            }
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    void release() {
        if (camera != null) {
            camera.release();
            // Clearing the field makes a second release do nothing and lets openCamera open the
            // camera again; until then turnOn fails, as LightTest relies on.
            camera = null;
        }
    }
}
