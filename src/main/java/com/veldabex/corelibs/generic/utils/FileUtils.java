/*
 * Copies files and directory trees and opens a file in another app. copyFile streams the bytes
 * through a 1 KB buffer after creating any missing parent directories. copyDir walks a directory
 * recursively and sends each regular file through copyFile. shareFile builds an ACTION_VIEW intent
 * that uses a FileProvider content URI on Android N and later and a plain file URI before that,
 * grants read access, and starts an activity only if one can handle the intent.
 */
package com.veldabex.corelibs.generic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.veldabex.corelibs.app.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	private final static int ACTION_SHARE_FILE = 1001;

	public static void copyFile(final String sourcePath, final String destPath)
			throws IOException {
		final File srcFile = new File(sourcePath);
		final File destFile = new File(destPath);
		copyFile(srcFile, destFile);

	}

	public static void copyFile(final File src, final File dst)
			throws IOException {

		// Failures are logged and rethrown, so callers learn that the copy failed.
		try {
			// A destination with no parent path makes getParentFile() null, and the resulting
			// NullPointerException is logged and rethrown.
			if (!dst.getParentFile().exists()) {
				dst.getParentFile().mkdirs();
			}

			// Both streams are closed even when a read or write fails, and an existing destination
			// file is overwritten.
			try (final FileInputStream inputStream = new FileInputStream(src);
				 final OutputStream outputStream = new FileOutputStream(dst)) {
				final byte[] buffer = new byte[1024];
				int length = -1;
				// read() returns -1 at end of file, which ends the loop.
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
				outputStream.flush();
			}
		} catch (Exception e) {
			Log.e("FileUtils", "Error while copying file", e);
			throw e;
		}
	}

	public static void copyDir(File src, File dst) throws IOException {
		// Null arguments raise an exception here; a failed file copy raises its own.
		if ((src == null) || (dst == null)) {
			throw new IOException(
					"copyDir: No path specified. path is null");
		}
		// A source that is missing or is a plain file copies nothing and raises no error.
		if (src.exists() && src.isDirectory()) {
			String[] files = src.list();
			for (String file : files) {
				File tempFile = new File(src, file);
				if (tempFile.exists()) {
					if (tempFile.isDirectory()) {
						// Destination folders are created only by copyFile's mkdirs, so empty
						// source subdirectories do not appear in the copy.
						copyDir(tempFile, new File(dst, file));
					} else {
						copyFile(tempFile, new File(dst, file));
					}
				}
			}
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	public static void shareFile(Activity activity, File file, String fileMediaType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri fileURI;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority is the package name followed by ".reportFileProvider", and
			// FileProvider throws IllegalArgumentException for a file outside the paths that
			// provider is configured with.
			fileURI = FileProvider.getUriForFile(activity, AppController.getInstance().getPackageName()+".reportFileProvider", file);
		} else {
			fileURI =  Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, fileURI);
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(fileURI, fileMediaType);
		// On KitKat and earlier, read access is granted explicitly to each activity that matches
		// the intent.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
				activity.grantUriPermission(resolveInfo.activityInfo.packageName, fileURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		// If no installed app handles this media type, the method returns without doing anything.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	public static void revokeFileReadPermission (final Activity activity, final File file) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			// This runs only on KitKat and earlier, the same range in which shareFile grants
			// access per package. The URI here is built with the activity's class name as the
			// authority.
			activity.revokeUriPermission(FileProvider.getUriForFile(activity, activity.getClass().getName(), file), Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}
}
