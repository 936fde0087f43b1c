package com.evvovio.api.service;

import android.util.Log;

import com.evvovio.api.GlobalParameters;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.lib.network.NetworkChecker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloader {

	/**
	 * Returns the saved file's absolute path, or null when the level has no picture source, the
	 * device is offline or the download fails.
	 */
	public static String downloadPicture(QuizLevel iLevel) {
		String result = null;
		if (iLevel.getPictureSrc() != null) {
			File aOutputFile = null;
			try {
				if (NetworkChecker.isOnline(AppEnvironment.context)) {
					File aDir = GlobalParameters
							.getUserDataStorageDirectory("pictures");
					Log.i("FILE", aDir.toString());
					URL aUrl = new URL(iLevel.getPictureSrc());
					// The name comes from level and picture guid, e.g. level 3, picture 12 gives
					// "L3_P12.jpg", so the same picture reuses one file.
					aOutputFile = new File(aDir, "L" + iLevel.getLevel()
							+ "_P" + iLevel.getPictureGuid() + ".jpg");
					// If the file already exists nothing happens here; FileOutputStream below
					// overwrites it.
					aOutputFile.createNewFile();
					Log.d("Evvovio::LevelFetcherAsync::downloadPicture",
							"Downloading " + iLevel.getPictureSrc() + " as "
									+ aOutputFile.getAbsolutePath());
					/* Open a connection to that URL. */
					URLConnection aCon = aUrl.openConnection();
					/* Define InputStreams to read from the URLConnection. */
					InputStream aIs = aCon.getInputStream();
					/* Read bytes to the Buffer until there is nothing more to read(-1). */
					ByteArrayBuffer aBaf = new ByteArrayBuffer(5000);
					// The whole image is held in memory before it is written.
					try (BufferedInputStream aBis = new BufferedInputStream(aIs)) {
						int aCurrent = 0;
						while ((aCurrent = aBis.read()) != -1) {
							aBaf.append((byte) aCurrent);
						}
					}
					/* Write the bytes read to the output file. */
					try (FileOutputStream aFos = new FileOutputStream(aOutputFile)) {
						aFos.write(aBaf.toByteArray());
						aFos.flush();
					}
				}
			} catch (IOException e) {
				// The error is only logged, never rethrown, and no file is answered.
				Log.d("Evvovio::LevelFetcherAsync::downloadPicture",
						"IOException catched: " + e);
				aOutputFile = null;
			}
			if (aOutputFile != null) {
				result = aOutputFile.getAbsolutePath();
			}
		}
		return result;
	}
}
