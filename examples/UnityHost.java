/*
 * Drives MainActivity through a script of calls under Robolectric, one call per line, echoing each
 * line and printing its result and side effects. run splits each line into words, handles link and
 * wait itself, and passes the rest to step. step launches the activity on first use through
 * activity(), then answers permission prompts, activity results and WeChat replies, or invokes a
 * public method by reflection with arguments built by convert. After every line, settle drains the
 * main looper and prints new toasts, dialogs and started intents, so the order of lines is the
 * order of events the app sees.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.pelrovel.crazyduck.MainActivity;
import com.pelrovel.crazyduck.wxapi.WXEntryActivity;
import com.pelrovel.crazyduck.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example: it plays Unity's part under Robolectric, the Android host. It launches the app and
 * MainActivity as Android does, then runs the file named by -Dexample (one call a line, see
 * README.md) and prints what came of each line. Unity's messages are printed by the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Matches a double-quoted run, a single-quoted run or any run of non-spaces, and the quotes
     * are dropped, so bar "a b" 'c' yields the words bar, a b and c.
     */
    private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first call that needs the activity; after that every call goes to this one
     * instance.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Read only by the first launch, so a link line gives a launch URI only if nothing else has
     * run before it.
     */
    private Uri launchData;
    /**
     * How many toasts and dialogs settle has already printed, so each one is printed once.
     */
    private int toasts;
    private int dialogs;

    @Test
    public void run() throws Exception {
        // The script path comes from the example system property, or examples/unity_calls.txt when
        // the property is unset.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example", "examples/unity_calls.txt")))) {
            line = line.trim();
            // Blank lines and # comments are neither echoed nor run, and they do not trigger
            // settle.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            Matcher m = ARG.matcher(line);
            while (m.find()) {
                // Exactly one of the three groups matched, and an empty quoted pair gives an empty
                // word rather than being skipped.
                words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
            }
            // The line is trimmed and non-empty, so at least one word exists; the first word is
            // the call name and the rest are its arguments.
            String name = words.remove(0);
            // Before launch, link only stores the URI; the next other call then starts
            // MainActivity with ACTION_VIEW and that data, as a cold start from a link would.
            if (name.equals("link") && controller == null) {
                launchData = Uri.parse(words.get(0));
                continue;
            }
            // Advances the main looper's clock by the given milliseconds, running tasks due in
            // that span; wait never launches the activity.
            if (name.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words.get(0))));
            } else {
                // Void methods come back as null and print nothing; a Bitmap prints its size, e.g.
                // "= bitmap 256x256".
                Object result = step(name, words);
                if (result instanceof Bitmap) {
                    System.out.println("  = bitmap " + ((Bitmap) result).getWidth() + "x" + ((Bitmap) result).getHeight());
                } else if (result != null) {
                    System.out.println("  = " + result);
                }
            }
            settle();
        }
    }

    private Object step(String name, List<String> args) throws Exception {
        // Called before the switch, so every call except a pre-launch link or a wait launches
        // MainActivity first.
        MainActivity activity = activity();
        switch (name) {
            case "link":
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(args.get(0))));
                return null;
            case "wechat":
                wechat(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)), args.size() > 2 ? args.get(2) : "");
                return null;
            case "permission": {
                // Needs an earlier permission request from the activity, and answers only the last
                // one.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // Only the word granted grants; any other word denies every requested permission.
                boolean granted = args.get(0).equals("granted");
                if (granted) {
                    // Grants first, so permission checks made inside the result callback see the
                    // new state.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                Intent answer = new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                // Sends the answer down the path Android uses for permission requests, so the
                // activity's onRequestPermissionsResult gets the names and results built above.
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                        request.requestCode, Activity.RESULT_OK, answer);
                return null;
            }
            case "picked":
                // Takes requestCode, resultCode and an optional URI; without a third word the
                // result carries no data intent.
                shadowOf(activity).callOnActivityResult(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)),
                        args.size() > 2 ? new Intent().setData(Uri.parse(args.get(2))) : null);
                return null;
            default:
                int dot = name.lastIndexOf('.');
                // Any other name is a method: the text before the last dot is a class name and the
                // rest is the method, while a name with no dot means MainActivity, e.g.
                // com.x.Ads.show gives class com.x.Ads and method show.
                Class<?> type = dot < 0 ? MainActivity.class : Class.forName(name.substring(0, dot));
                String methodName = name.substring(dot + 1);
                // getMethods lists public methods, inherited ones included, and the first one with
                // a matching name and argument count is taken, so overloads are told apart only by
                // count.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(methodName) && method.getParameterCount() == args.size()) {
                        // Static methods are called with no target; instance methods are called on
                        // the running activity.
                        Object target = Modifier.isStatic(method.getModifiers()) ? null : activity;
                        return method.invoke(target, convert(method.getParameterTypes(), args, activity));
                    }
                }
                // The exception ends run, so no line after this one is executed.
                throw new IllegalArgumentException("no public method " + name + " with " + args.size() + " parameters");
        }
    }

    private MainActivity activity() {
        if (controller == null) {
            Intent launch = new Intent(launchData == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW, launchData);
            // setup takes the activity through create, start and resume, as a launch on a device
            // would.
            controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        }
        return controller.get();
    }

    private static Object[] convert(Class<?>[] types, List<String> args, Activity activity) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String arg = args.get(i);
            Class<?> t = types[i];
            // Converts each word by the parameter's type. Primitive int, long, float and boolean
            // are parsed, and for boolean any word but true gives false. A parameter the activity
            // can be assigned to, such as Context, gets the activity itself and its word is
            // ignored. Any other type gets the word as a String, e.g. (Context, String) with the
            // words x y gives [activity, "y"].
            values[i] = t == int.class ? Integer.parseInt(arg)
                    : t == long.class ? Long.parseLong(arg)
                    : t == float.class ? Float.parseFloat(arg)
                    : t == boolean.class ? Boolean.parseBoolean(arg)
                    : t.isInstance(activity) ? activity : arg;
        }
        return values;
    }

    /** The WeChat app's answer: it opens the entry activity with a response of that type. */
    private static void wechat(int type, int errCode, String code) {
        // Type 1 builds a login reply carrying code, type 2 a share reply, and any other number a
        // pay reply.
        BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : new PayResp();
        resp.errCode = errCode;
        if (type == 1) {
            ((SendAuth.Resp) resp).code = code;
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Only type 5 goes to the pay entry activity; every other type, 3 and 4 included, opens
        // the general entry activity.
        Class<? extends Activity> entry = type == 5 ? WXPayEntryActivity.class : WXEntryActivity.class;
        // The reply travels as Intent extras written by toBundle, and each call builds and sets up
        // a fresh entry activity.
        Robolectric.buildActivity(entry, new Intent().putExtras(extras)).setup();
    }

    /** Lets the main thread run until idle, waiting briefly for the worker threads, and prints what came of it. */
    private void settle() throws InterruptedException {
        // Three rounds of idling and sleeping give worker threads time to post their results to
        // the main looper, and the final idle runs whatever the last sleep let in.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Continues from the count printed last time, so only toasts shown during this line are
        // printed.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        List<Dialog> opened = ShadowDialog.getShownDialogs();
        for (; dialogs < opened.size(); dialogs++) {
            System.out.println("  dialog: " + opened.get(dialogs).getClass().getSimpleName());
        }
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // prints each started activity once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + started);
        }
    }
}
