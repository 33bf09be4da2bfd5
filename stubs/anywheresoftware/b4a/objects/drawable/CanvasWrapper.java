// Stand-in for B4A's runtime (not the original): of B4A's Canvas only its Bitmap type.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.objects.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		/** Loads an image file; a missing file throws. */
		public void Initialize(String dir, String fileName) throws IOException {
			InputStream in = File.OpenInput(dir, fileName);
			try {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b == null)
					throw new IOException("Not an image: " + fileName);
				setObject(b);
			} finally {
				in.close();
			}
		}
	}
}
