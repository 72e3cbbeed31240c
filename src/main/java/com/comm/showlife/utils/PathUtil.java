/*
 * Builds and creates per-purpose folders under one app root, on external storage when it is
 * mounted and in the app cache directory otherwise.
 */
package com.comm.showlife.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.comm.showlife.App;
import com.comm.showlife.R;

import java.io.File;

public class PathUtil {

	public static String getFilePath() {
		return getPath("file");
	}


	public static String getCurrentUserClipPhotoPath() {
		return getPath("thirdPhoto");
	}

	public static String getUserPhotoPath() {
		return getPath("Photo");
	}

	private static String getPath(String appName) {
		String savePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getPath();
		}
		if (TextUtils.isEmpty(savePath)) {
			savePath = App.getAppContext().getCacheDir().getPath();
		}
		String rootName = App.getAppContext().getString(R.string.app_root_name);
		// Example: root name R and appName "Photo" give <base>/R/R_Photo/, always ending with a
		// slash.
		String folderPath = savePath + "/" + rootName + "/" + rootName + "_" + appName + "/";

		exitesFolder(folderPath);

		return folderPath;
	}

	/**
	 * Creates the folder and any missing parents only when it does not exist yet.
	 */
	public static void exitesFolder(String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}
}
