package com.veltevio.jni.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game's picture picker: the album (request 997) or the camera (998) gives a picture, which
 * is cropped (999) into a file that capturedNotify hands to the native game.
 */
public class CameraManager {
	/**
	 * The activity's onActivityResult must tell results apart by these codes.
	 */
	public static final int REQUEST_PHOTO_ALBUM = 997;
	public static final int REQUEST_CAMERA = 998;
	public static final int REQUEST_CROP = 999;

	/**
	 * Set by initFromJava. The open and crop calls need it set before the native game calls them.
	 */
	private static Activity sActivity;

	public static void initFromJava(Activity activity) {
		sActivity = activity;
	}

	private static File getFile(String name) {
		File dir = new File(Cocos2dxHelper.getAbsolutePathOnExternalStorage());
		// mkdirs ensures the folder exists for the camera and cropper. If the folder already
		// exists, its result does not matter.
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Called by the native game: pick a picture from the album. */
	public static void openPhotoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		sActivity.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
	}

	/** Called by the native game: take a picture, saved to the capture file. */
	public static void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is fixed, so each capture replaces the previous one.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile("capture.jpg")));
		sActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Crops uri, or the camera's capture file when uri is null, to width x height. */
	public static void cropPicture(Uri uri, int width, int height) {
		if (uri == null) {
			uri = Uri.fromFile(getFile("capture.jpg"));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect is fixed at 1:1, and the output size is width x height.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// The cropped picture goes to crop.jpg rather than into the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile("crop.jpg")));
		sActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Tells the native game where the cropped picture is. */
	public static void capturedNotify() {
		final String path = getFile("crop.jpg").getAbsolutePath();
		// queueEvent runs the call on the GL thread, where the native game runs.
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeCapturedNotify(path);
			}
		});
	}

	private static native void nativeCapturedNotify(String path);
}
