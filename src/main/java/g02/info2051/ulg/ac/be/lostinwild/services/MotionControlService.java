package g02.info2051.ulg.ac.be.lostinwild.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Watches the orientation of the device and broadcasts "PHONE_FACE_DOWN" when the phone is turned
 * face down.
 */
public class MotionControlService extends Service implements SensorEventListener {

    // Gravity on the z axis under which the screen faces the ground
    private static final float FACE_DOWN_Z = -8.0F;

    private SensorManager sensorManager;
    private boolean faceDown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isFaceDown = event.values[2] < FACE_DOWN_Z;
        // Broadcast once each time the phone is turned over
        if (isFaceDown && !faceDown) {
            sendBroadcast(new Intent("PHONE_FACE_DOWN").setPackage(getPackageName()));
        }
        faceDown = isFaceDown;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
