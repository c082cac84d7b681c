package topspeed.call.flash.light.notify;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Shared Runnable that blinks the torch on its own thread. A repeat of 0 blinks until stop() is
 * called; otherwise it runs that many on/off cycles.
 */
public class TorchBlinker implements Runnable {
	private Camera camera;
	private Camera.Parameters parameters;
	private CameraManager camManager;
	private String cameraId;
	
	private boolean torchOn = false;

	/**
	 * Flag indicating whether the blinking process is to end.
	 */
	private volatile boolean isStopping = true;
	/**
	 * The thread of the latest run. An older run that is still sleeping or cleaning up after a
	 * stop leaves the blink to it.
	 */
	private volatile Thread runner;
	public volatile boolean done = true;
	
	private int time_on = 200;
	private int time_off = 200;
	private int repeat = 0;
	private boolean normalMode;
	private int count;
	private Context context; 
	
	/**
	 * Single shared instance. Every caller of getInstance reconfigures the same object, including
	 * one that is running.
	 */
	public static TorchBlinker instance;
	
	private TorchBlinker() {
		time_on = 500;
		time_off = 500;
		repeat = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try{
			camera.release();
			camera=null;
		}catch(Exception e){}
        super.finalize();
	}
	
	public int getTime_on() {
		return time_on;
	}

	public void setTime_on(int time_on) {
		this.time_on = time_on;
	}

	public int getTime_off() {
		return time_off;
	}

	public void setTime_off(int time_off) {
		this.time_off = time_off;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public boolean isNormalMode() {
		return normalMode;
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
	}
	
	public void increaseCountNormalMode() {
		this.count++;
	}

	public int getCountNormalMode() {
		return this.count;
	}

	/**
	 * Overwrites timing, repeat, mode and context on the shared instance. If a run is active, the
	 * new times apply at its next sleep.
	 */
	public static TorchBlinker getInstance(int time_on, int time_off, int repeat, boolean normalMode, Context context) {
		if(instance == null) {
			instance = new TorchBlinker();
		}
		instance.setNormalMode(normalMode);
		instance.setTime_on(time_on);
		instance.setTime_off(time_off);
		instance.setRepeat(repeat);
		instance.context = context;
		
		return instance;
	}

	/**
	 * Returns the current settings unchanged; a fresh instance starts at 500/500 ms and repeat 0.
	 */
	public static TorchBlinker getInstance(){
		if (instance == null) {
			instance = new TorchBlinker();
		}
		return instance;
	}
	
	@Override
	public void run() {
		// Do nothing if the blinking is already running.
		if (!isStopping) {
			return;
		}
		runner = Thread.currentThread();
		isStopping = false;
		openCamera();
		if (repeat == 0) {
			while (isStopping == false && runner == Thread.currentThread()) {
				turnOn();
				SystemClock.sleep(time_on);
				turnOff();
				SystemClock.sleep(time_off);
			}
		}
		else {
			// The stop flag is checked before each cycle. For example, repeat 3 at 200/200 ms
			// takes about 1200 ms.
			for (int i = 0; i < repeat; i++) {
				if (isStopping == true || runner != Thread.currentThread()) {
					break;
				}
				turnOn();
				SystemClock.sleep(time_on);
				turnOff();
				SystemClock.sleep(time_off);
			}
		}
		turnOff();
		
		if (camera != null && runner == Thread.currentThread()) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
			}
			try {
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        // Reset only after cleanup, so isRunning() stays true until the camera is released, and
        // only by the latest run, so an older one does not end a newer one.
        if (runner == Thread.currentThread()) {
        	isStopping = true;
        }
	}
	
	public void turnOn(){
		// On API 23 and later the torch is switched through CameraManager without opening the
		// camera. Older versions need the open Camera and its parameters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			try {
				camManager.setTorchMode(cameraId, true);
			} catch (Exception e) {
			}
		}
		else {
			// torchOn skips setParameters when the torch is already in the requested state.
			if(!torchOn && camera != null && parameters != null) {
				try {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			        camera.setParameters(parameters);
			        torchOn = true;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void turnOff(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			try {
				camManager.setTorchMode(cameraId, false);
			} catch (Exception e) {
			}
		}
		else {
			if(torchOn && camera != null && parameters != null) {
				try {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			        camera.setParameters(parameters);
			        torchOn = false;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void openCamera() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				cameraId = null;
				if(camManager != null) {
				    // Uses the first camera id the system reports.
				    cameraId = camManager.getCameraIdList()[0];
				}
			} catch (CameraAccessException e) {
			}
		} else {
			// If the flash is being reopened, close the camera if it is running.
			if (camera != null) {
				try {
					camera.release();
					camera = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Open the camera if it is not open.
			if (camera == null) {
				try {
					camera = Camera.open();
					parameters = camera.getParameters();

					// Open a dummy texture to get the flash to work on Nexus devices.
					if (Build.MODEL.contains("Nexus")) {
						try {
							camera.setPreviewTexture(new SurfaceTexture(100));
						} catch (IOException e) {
						}
					}

					camera.startPreview();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Takes effect at the run loop's next check, which can be up to one on plus off period later.
	 * Also resets the normal-mode count.
	 */
	public void stop(){
		isStopping = true;
		count = 0;
	}
	
	public boolean isRunning(){
		return !isStopping;
	}
}
