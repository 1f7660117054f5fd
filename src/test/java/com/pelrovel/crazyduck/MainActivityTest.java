/*
 * Covers deep-link room ids, permission requests and their answers, photo-pick results, toast and
 * waiting dialog, the TaiJiDun address lookup answered from a worker thread, and downscaled image
 * decoding.
 */
package com.pelrovel.crazyduck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

/** What MainActivity does itself, called as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void deepLinkSetsRoomIdAndBadQueriesLeaveIt() {
        // The room id is read from the intent the activity is created with, during setup.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("crazyduck://join?roomid=42"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertEquals(42, activity.getRoomID());

        // A non-numeric id and a query with an extra parameter are both expected to leave the
        // earlier id 42 in place.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("crazyduck://join?roomid=abc")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("crazyduck://join?roomid=5&x=2")));
        assertEquals(42, activity.getRoomID());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("crazyduck://join?roomid=7")));
        assertEquals(7, activity.getRoomID());
        // Clearing sets the id to 0, the same value getRoomID is expected to give when no id is
        // set.
        activity.clearRoomID();
        assertEquals(0, activity.getRoomID());
    }

    @Test
    public void permissionAnswerReachesUnity() {
        MainActivity activity = Unity.launch();
        // Robolectric grants no runtime permission by default, so CAMERA starts out denied.
        assertFalse(activity.hasPermission(Manifest.permission.CAMERA));

        activity.requestPermission(Manifest.permission.CAMERA, "");
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A granted result is expected to send 0; an empty grant array, as when a request is
        // interrupted, is expected to send 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Game.OnRequestPermissiontResponse(0)", Unity.last());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertEquals("Game.OnRequestPermissiontResponse(1)", Unity.last());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() {
        MainActivity activity = Unity.launch();
        // With a rationale due, the request is expected to show an explaining dialog first and
        // request nothing until the user presses OK.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        activity.requestPermission(Manifest.permission.CAMERA, "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("没有该权限，无法使用需要此权限的功能", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the OK button queued before reading the recorded request.
        Unity.idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void photoPickResultsGoToThePickerOnlyForItsCodes() throws Exception {
        MainActivity activity = Unity.launch();
        // Request code 2 is expected to be routed to the picker, which sends the code and the data
        // URI as JSON strings.
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        JSONObject picked = new JSONObject(Unity.last().replaceFirst("^Game\\.OnPickedPhoto\\((.*)\\)$", "$1"));
        assertEquals("2", picked.getString("requestCode"));
        assertEquals("content://media/7", picked.getString("uri"));

        int heard = Unity.heard().size();
        // Request code 4 is expected to be ignored, so the count of heard messages must not grow.
        shadowOf(activity).callOnActivityResult(4, Activity.RESULT_OK, null);
        assertEquals(heard, Unity.heard().size());
    }

    @Test
    public void toastAndWaitingDialog() {
        MainActivity activity = Unity.launch();
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        activity.startWating("loading");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // cancelWaiting is static, so it closes the dialog without a reference to the activity.
        MainActivity.cancelWaiting();
        assertFalse(progress.isShowing());
    }

    @Test
    public void taiJiDunAnswersWithTheAddressOrAnError() throws Exception {
        MainActivity activity = Unity.launch();
        int heard = Unity.heard().size();
        // The lookup answers from another thread, so awaitTaiJiDun polls until a new message
        // arrives.
        activity.GetTaiJiDunIPAndPort("localhost", 7001, 2, "gate");
        JSONObject found = awaitTaiJiDun(heard);
        assertEquals("0", found.getString("errCode"));
        assertEquals(InetAddress.getByName("localhost").getHostAddress(), found.getString("ip"));
        assertEquals("7001", found.getString("port"));
        assertEquals("gate", found.getString("param"));

        // Names under .invalid never resolve (RFC 6761), so this call is expected to answer with
        // errCode 1, keep the param and omit ip.
        activity.GetTaiJiDunIPAndPort("no-such-host.invalid", 7001, 2, "gate");
        // heard + 1 accounts for the message the first lookup already added.
        JSONObject failed = awaitTaiJiDun(heard + 1);
        assertEquals("1", failed.getString("errCode"));
        assertEquals("gate", failed.getString("param"));
        assertFalse(failed.has("ip"));
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 s, until the heard count passes before; on timeout
     * it parses whatever message came last.
     */
    private static JSONObject awaitTaiJiDun(int before) throws Exception {
        for (int i = 0; i < 300 && Unity.heard().size() == before; i++) {
            Thread.sleep(100);
        }
        return new JSONObject(Unity.last().replaceFirst("^Game\\.OnGetTaiJiDunIPAndPort\\((.*)\\)$", "$1"));
    }

    @Test
    public void decodeFileSamplesLargeImagesDown() throws Exception {
        MainActivity activity = Unity.launch();
        File file = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The source is 2400 x 1800; the expected 600 x 450 result means a sample size of 4 on
            // both sides.
            Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = activity.decodeFile(file.getPath());
        assertEquals(600, decoded.getWidth());
        assertEquals(450, decoded.getHeight());
        assertEquals(file, MainActivity.GetFileFromLocal(file.getPath()));
    }
}
