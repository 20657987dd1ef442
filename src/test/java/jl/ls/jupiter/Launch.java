/*
 * Starts one app's launcher screen and saves a picture of it. The app comes from the system
 * property app, defaulting to lsrecharge. A launcher intent limited to this application's package
 * is resolved, and the first activity whose class lies under jl.ls.jupiter.<app>. is opened. Its
 * decor view is then drawn into a bitmap and written as target/<app>.png. The test fails if no
 * launcher activity matches.
 */
package jl.ls.jupiter;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts an app as its launcher does, against the stand-in, and saves the screen it shows as target/APP.png.
 * Not part of the test run: mvn test -Dtest=Launch -Dapp=lsrecharge (or -Dapp=Masterpays)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        String app = System.getProperty("app", "lsrecharge");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The trailing dot keeps one app name from matching another that merely begins with
            // it. For example, app "ls" gives "jl.ls.jupiter.ls.", which no class of
            // jl.ls.jupiter.lsrecharge matches.
            if (!launcher.activityInfo.name.startsWith("jl.ls.jupiter." + app + ".")) continue;
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(launcher.activityInfo.name);
            // setClassName changes the shared intent in place and names one component, so the
            // activity opened is exactly the one matched here.
            View window = open(screen, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name))
                    .getWindow().getDecorView();
            // The size is taken from the decor view as it stands; Bitmap.createBitmap throws
            // IllegalArgumentException if the width or height is zero.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            File png = new File("target", app + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The screen of " + app + " is in " + png);
            // Stops after the first match, so only one picture is written even when several
            // launcher activities match.
            return;
        }
        // Reached only when no launcher activity matches the prefix.
        fail("no launcher for " + app);
    }
}
