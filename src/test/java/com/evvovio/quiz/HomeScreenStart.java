package com.evvovio.quiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, run only by `mvn -q test -Dtest=HomeScreenStart`: the stand-in game server on
 * 127.0.0.1 and the launcher screen on Robolectric. Once level 1 has come from the server it
 * prints the texts the home screen shows and writes its picture to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenStart {

	@Test
	public void start() throws Exception {
		System.out.println("Game server on " + AppHost.start(true).url());
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			AppHost.waitUntil(() -> HomeActivityTest.readyLevels(home.getContentResolver(), 1) == 1);
			System.out.println("Level 1 has arrived. The home screen shows:");
			View screen = home.getWindow().getDecorView();
			printTexts(screen);
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (FileOutputStream file = new FileOutputStream("target/home.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, file);
			}
			System.out.println("Its picture: target/home.png");
		} finally {
			AppHost.stop();
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
