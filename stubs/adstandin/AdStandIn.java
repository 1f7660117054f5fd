package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared by the three ad SDK stand-ins (Pangle, GDT, Kuaishou); part of no SDK. There is no
 * network: a load answers on the main thread through a Handler, and an ad is a placeholder view
 * that shows its title on one solid colour.
 */
public final class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the answer on the main thread, after the caller returns, as an SDK's answer comes. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMillis) {
        MAIN.postDelayed(answer, delayMillis);
    }

    /** The ad's view: its title in white on the colour, width x height px (wrapped where not above 0). */
    public static TextView view(Context context, String title, int color, int width, int height) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Runs shown once, the first time the view is attached to a window. */
    public static void onFirstAttach(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows the view in a Dialog over the activity; closed runs when the dialog is dismissed. */
    public static Dialog dialog(Activity activity, View content, final Runnable closed) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                closed.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
