/*
 * Shadows Resources so that getText answers the two URL ids from a static map and passes every
 * other id to the real Resources. start must run before the app reads those strings. stop closes
 * both servers and empties the map, so later reads get the packaged values again.
 */
package local;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.res.Resources;

import com.my.password.manager.R;

import local.drive.DriveServer;
import local.feedback.FeedbackServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Brings up the Drive and feedback stand-ins (stubs/local) on free loopback ports and points the app's settings
 * (string resources drive_root_url and feedback_url) at them. Use with @Config(shadows = LocalServers.class).
 */
@Implements(Resources.class)
public class LocalServers extends ShadowResources {
    public static DriveServer drive;
    public static FeedbackServer feedback;
    private static final Map<Integer, String> settings = new HashMap<>();

    @RealObject
    private Resources resources;

    public static void start(Context context) throws IOException {
        // Port 0 lets each server take a free port, and the map then records the actual URLs.
        drive = DriveServer.start(0);
        feedback = FeedbackServer.start(0, context.getString(R.string.encryption_key));
        settings.put(R.string.drive_root_url, drive.rootUrl());
        settings.put(R.string.feedback_url, feedback.url());
    }

    /**
     * Assumes start ran first, since drive and feedback are null until then.
     */
    public static void stop() {
        drive.stop();
        feedback.stop();
        settings.clear();
    }

    @Implementation
    protected CharSequence getText(int id) {
        String value = settings.get(id);
        // @Direct calls the real getText and skips this shadow, which avoids endless recursion.
        return value != null ? value : reflector(ResourcesReflector.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        CharSequence getText(int id);
    }
}
