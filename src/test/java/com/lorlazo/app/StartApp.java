/*
 * Launches the app under Robolectric as a run rather than a check: nothing is asserted, and the
 * title, header texts and visible grid titles go to standard output. The fixed screen qualifiers
 * give the decor view a known size to draw.
 */
package com.lorlazo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlazo.app1497.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import dataserver.DataServer;

/**
 * The app's start on this machine, with Robolectric as its host (not a test): the data server
 * stand-in serves stubs/congregation.json at the bundled settings' dataUrl, MainActivity starts as
 * the launcher starts it, and the home screen is printed and drawn into target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Sets the base class's server directly instead of calling serve(), on the port of the
		// configured dataUrl; Uri.getPort gives -1 when that URL names no port.
		server = new DataServer("stubs/congregation.json", Uri.parse(MyApplication.get(RuntimeEnvironment.getApplication()).config.dataUrl).getPort());
		launch(null);
		System.out.println("== " + activity.getTitle());
		for (int id : new int[] { R.id.tvEnglishDate, R.id.tvHebrewDateEng, R.id.tvHebrewDateHeb, R.id.tvParsha, R.id.tvParshaHeb, R.id.tvSponsor })
			System.out.println(text(id));
		RecyclerView grid = activity.findViewById(R.id.navGrid);
		StringBuilder titles = new StringBuilder("Grid:");
		// Only the grid's laid-out children are listed, which are the items bound on screen, not
		// necessarily all of them.
		for (int i = 0; i < grid.getChildCount(); i++)
			titles.append(" [").append(((TextView) grid.getChildAt(i).findViewById(R.id.tvItem)).getText()).append("]");
		System.out.println(titles);
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/home-screen.png");
	}
}
