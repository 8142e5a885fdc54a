/*
 * Opens sweetcandyphoto.png from the activity's private files directory and decodes it with
 * BitmapFactory. An IOException is printed and otherwise ignored.
 */
package org.Syvovel.Facebook;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FacebookShare {

	public static void ImageShare(Activity activity) {
		InputStream fis;
		try {
			fis = activity.openFileInput("sweetcandyphoto.png");
			BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
