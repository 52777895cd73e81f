/*
 * Reports whether the device torch is on, using one of two mechanisms chosen by API level. Below
 * 6.0 a legacy Camera is opened in the constructor through openCamera, and isTorchOn reads the
 * flash mode from that camera's parameters. From 6.0 up a CameraManager torch callback keeps
 * torchOn in step with the first camera id. The released flag makes isTorchOn report false and
 * lets openCamera open the camera again.
 */
package com.zalvabex.theme;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public final class FlashlightController
{
	private Context context;
	Camera.Parameters parameters;
	Camera camera = null;
	boolean torchOn;
	boolean released;
	CameraManager cameraManager;

	public FlashlightController(Context context)
	{
		this.context = context;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			openCamera();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (cameraManager == null)
			{
				cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
				// With a null handler the callback is delivered on the looper of the thread that
				// built this object.
				cameraManager.registerTorchCallback(new CameraManager.TorchCallback()
					{
						@Override
						public final void onTorchModeChanged(String cameraId, boolean enabled)
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							{
								try
								{
									// Only the first camera id is followed, so torch changes on
									// any other camera leave torchOn unchanged.
									if (cameraManager.getCameraIdList()[0].equals(cameraId))
									{
										torchOn = enabled;
									}
								}
								catch (CameraAccessException e)
								{
									e.printStackTrace();
								}
							}
							super.onTorchModeChanged(cameraId, enabled);
						}
					}, null);
			}
		}
	}

	public final boolean isTorchOn()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			if (released)
			{
				return false;
			}
			else
			{
				try
				{
					parameters = camera.getParameters();
					// Any failure here, such as a null camera or a null flash mode, lands in the
					// catch and reports the torch as off.
					torchOn = parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
				}
				catch (Exception e)
				{
					torchOn = false;
				}
			}
		}
		// From 6.0 up this is the value the callback last set, which stays false until the first
		// callback arrives.
		return torchOn;
	}

	/**
	 * Before 6.0, opens the camera unless one is still held; the lock screen service releases it
	 * on every hide, and the next show opens it again.
	 */
	public final void openCamera()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (camera == null || released))
		{
			try
			{
				released = false;
				camera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
