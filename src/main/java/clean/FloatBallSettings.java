/*
 * Stores the float ball on/off switch in preferences, off by default, and reads whether remote
 * config offers the feature at all. Turning the switch off also stops the service that runs the
 * ball.
 */
package clean;

import android.content.Context;
import android.content.Intent;

import com.miletix.filesgo.floatwindow.service.StartFloatBallService;

/**
 * The float ball switch, kept in preferences. Turning it off stops the ball.
 */
public class FloatBallSettings {
    private static final String KEY = "float_ball_enabled";

    public static boolean isEnabled(Context context) {
        return PrefsStore.getBoolean(context, KEY, false);
    }

    public static void setEnabled(boolean enabled) {
        Context context = AppContext.getContext();
        PrefsStore.putBoolean(context, KEY, enabled);
        // Turning the switch on only saves the flag here.
        if (!enabled) {
            context.stopService(new Intent(context, StartFloatBallService.class));
        }
    }

    /** The ball is offered unless main_float_ball_config.prop turns it off. */
    public static boolean isAvailable(Context context) {
        // Any value other than 1 hides the option; when the key is missing, the default of 1
        // applies.
        return ConfigStore.getInt(context, "main_float_ball_config.prop", "main_fragment_float_ball", 1) == 1;
    }
}
