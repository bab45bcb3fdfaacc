package com.dalvolor.xsc;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvolor.xsc.activity.LoginActivity;
import com.dalvolor.xsc.util.ACache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as README's start command runs it: the launcher's splash, then the screen that
 * shows is reported with its texts and saved as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

	@Test
	public void launcherReachesLogin() throws Exception {
		LoginActivity login = startApp();
		View decor = login.getWindow().getDecorView();
		List<String> texts = visibleTexts(decor);
		System.out.println("[start] screen: " + login.getClass().getName());
		System.out.println("[start] texts: " + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("[start] screenshot: " + png.getAbsolutePath());
		assertTrue(login.findViewById(R.id.btn_login).isShown());
		// the splash fetched the next start picture from the portal and cached it
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ACache.get(RuntimeEnvironment.getApplication()).getAsString("start_ad") != null;
			}
		});
	}
}
