/*
 * Starts from a launcher intent for the splash screen and, in a loop, builds each activity its
 * predecessor asked for, until one starts nothing; the last one built is the screen that gets
 * printed and drawn. The media provider and a local server on port 80 are set up first, as in the
 * activity tests, and the finally block stops the server.
 */
package sj.awesomeimages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import pixabay.PixabayServer;

/**
 * The app's start in its host: launches the launcher activity as the launcher would, follows each activity it starts,
 * prints the visible views of the last screen and writes target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        PixabayServer server = PixabayServer.start(80);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("sj.awesomeimages", "sj.awesomeimages.SplashScreenActivity");
            Activity activity = null;
            while (intent != null) {
                // Takes the class from the intent's component; asSubclass throws if that class is
                // not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("started " + type.getSimpleName());
                // Null when the activity started nothing, which ends the loop with the last screen
                // left in activity.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Twenty rounds of idle and 100 ms sleep give off-thread loads about two seconds to
            // arrive and be posted.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // createBitmap needs a non-zero width and height, so the decor view must have been
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Skips invisible and gone views along with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Adds the resource entry name, so a view with id nav_view prints as " #nav_view".
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            // an id made in code has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
