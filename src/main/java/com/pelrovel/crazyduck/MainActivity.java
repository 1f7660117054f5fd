/*
 * Connects a Unity game to Android services: public methods handle runtime permissions, WeChat
 * login, payment and sharing, Alipay, DNS lookups and two ad wrappers, and results go back through
 * callUnityFunc as strings sent to the Unity GameObject named by setUnityGameObjectName. Until
 * that name is set, callUnityFunc drops messages, so setUnityGameObjectName resends the share
 * parameters held in GameApplication.json. Deep links handled in onCreate and onNewIntent may set
 * RoomID from a roomid query value, which getRoomID exposes and clearRoomID resets. DNS,
 * multi-image sharing and Alipay run on worker threads; Alipay results return to the main thread
 * through mHandler.
 */
package com.pelrovel.crazyduck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.iwodong.unityplugin.PhotoPicker;
import com.iwodong.unityplugin.SystemUtilsOperation;
import com.pelrovel.crazyduck.gdt.GDTMain;
import com.pelrovel.crazyduck.ttunion.TTMain;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    ////获取Unity主体对象gameobject名称
    public static String goName =null;
    ////单例
    public static MainActivity app;

    /**
     * Holds the dialog from the latest startWating call; each call replaces the reference, and
     * cancelWaiting acts only on the dialog held here.
     */
    static ProgressDialog _progress = null;

    /**
     * The window's decor view, captured at the end of onCreate; null before that.
     */
    public static ViewGroup container;


    /**
     * Target object for UnitySendMessage; callUnityFunc returns early while this is null or empty.
     */
    private String _gameObjectName = null;

    /**
     * Shared by both request paths in requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int APPLY_PERMISSION_RESPONSE = 1;

    /**
     * Zero means no room; a deep link with a numeric roomid value overwrites it, and it stays
     * until clearRoomID or the next such link.
     */
    private int RoomID = 0;
    /**
     * Filled by InitPaySdk before WXUtility.PayInit receives this activity.
     */
    public String wxAppId = "";
    public String wxPartner = "";

    /**
     * Same instance as app, typed as a Context.
     */
    public static Context _mainContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callUnityFunc drops this call while _gameObjectName is empty, and setUnityGameObjectName
        // sends the same data again once a name is known.
        if (GameApplication.json != null) {
            callUnityFunc("OnGetShareParam", GameApplication.json.toString());
        }
        Log.d("csj","mainoncreate");

        WXUtility.wxInit(this);

        // OpenInstall passes wake-up data for the launching intent to wakeUpAdapter, which
        // forwards it to Unity as OnGetShareParam.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);//openinstall网页分享数据处理


        Intent intentFromDeepLink = getIntent();
        String scheme = intentFromDeepLink.getScheme();
        Uri uri = intentFromDeepLink.getData();

        System.out.println("MainActivity------->onCreate:");
        System.out.println("scheme:"+scheme);

        if(uri !=null)
        {
            String queryString = uri.getQuery();
            // Only a query that splits into exactly two parts with "roomid" as the key is used:
            // "roomid=1234" gives ["roomid","1234"] and RoomID becomes 1234. "roomid=5&x=1" splits
            // into three parts and is ignored. "roomid=" passes the length check but splits into a
            // single element, because trailing empty strings are dropped.
            if(queryString!=null && queryString.length()>= 7)
            {
                String[] values = queryString.split("=");
                Log.i("kill_virus", "values.length:"+values.length);
                if(values.length == 2 && values[0].equals("roomid"))
                {
                    try {

                        Log.i("kill_virus", "roomID:"+values[1]);
                        // A value that is not an integer, such as "abc", throws
                        // NumberFormatException, which is printed and swallowed, so RoomID keeps
                        // its earlier value.
                        RoomID = Integer.parseInt(values[1]);
                    }catch(NumberFormatException e){
                        System.out.println(e);
                    }
                }

            }
            Log.i("kill_virus", "RoomID:"+RoomID);
            Log.i("kill_virus", "queryString:"+queryString);
        }

        // Set only after the deep link is handled; until here the statics still point at any
        // earlier instance.
        _mainContext = this;


        app=this;


        container = (ViewGroup) getWindow().getDecorView();

    }

    @Override
    protected void onDestroy(){
        System.out.println("MainActivity------->onDestroy:");
        super.onDestroy();
        wakeUpAdapter=null;
    }
    /**
     * Returns false for an empty name and throws NullPointerException for null. Below API 23 there
     * are no runtime permissions, so installed permissions count as granted; otherwise the grant
     * covers both the calling process and this app.
     */
    public boolean hasPermission(String permission) {
        if(permission.isEmpty()){
            return false;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //系统低于6.0直接执行
            return true;
        }

        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Unity hears back only when a system request is made, through onRequestPermissionsResult. An
     * empty permission, an already granted one, or Cancel on the explanation dialog all return
     * without any OnRequestPermissiontResponse call.
     */
    public void requestPermission(final String permission,String rationString) {
        if(permission.isEmpty()) {
            return;
        }
        if(rationString.isEmpty()) {
            rationString="没有该权限，无法使用需要此权限的功能";
        }
        if (hasPermission(permission)) {
            return;
        }
        // The platform returns true after an earlier denial without "don't ask again", so the
        // explanation dialog comes first and the system request starts only from its OK button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{ permission},
                            APPLY_PERMISSION_RESPONSE);
                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //设置弹出框的消息
            builder.setMessage(rationString);
            //设置弹出框的标题
            builder.setTitle(android.R.string.dialog_alert_title);
            //设置弹出框关闭按钮
            builder.setPositiveButton(android.R.string.ok, okListener);
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
            //生成Dialog
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    APPLY_PERMISSION_RESPONSE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because requestPermission always asks for a single
        // permission. An empty grantResults array counts as denied. Unity receives "0" for granted
        // and "1" for denied; other request codes are ignored.
        switch (requestCode){
            case APPLY_PERMISSION_RESPONSE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    System.out.println("onRequestPermissionsResult------->PERMISSION_GRANTED:");
                    //callback
                    callUnityFunc("OnRequestPermissiontResponse","0");
                }
                else
                {
                    System.out.println("onRequestPermissionsResult------->PERMISSION_DENIED:");
                    //callback
                    callUnityFunc("OnRequestPermissiontResponse","1");


                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 are handed to PhotoPicker. This is separate from the permission request
        // code 1, which comes back through onRequestPermissionsResult instead.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            PhotoPicker.onPickedResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a link delivered to the running activity with the same roomid parsing as
        // onCreate. setIntent is not called, so getIntent still returns the launching intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        System.out.println("MainActivity------->onNewIntent:");
        System.out.println("scheme:"+scheme);

        if(uri !=null)
        {
            String queryString = uri.getQuery();
            if(queryString!=null && queryString.length()>= 7)
            {
                String[] values = queryString.split("=");

                if(values.length == 2 && values[0].equals("roomid"))
                {
                    try {
                        Log.i("kill_virus", "roomID:"+values[1]);
                        RoomID = Integer.parseInt(values[1]);
                    }catch(NumberFormatException e){
                        System.out.println(e);
                    }
                }

            }

            Log.i("kill_virus", "queryString:"+queryString);
        }
    }

    ///显示提示消息
    public void showToast(String mes){
        Toast.makeText(this,mes,Toast.LENGTH_SHORT).show();
    }

    ///获取Unity主体对象GameObject名称
    public static String getUnityGameobjectName(){
        return goName;
    }
    ///调用Unity主体对象上的方法
    public void callUnityFunc(String funcName,String paramStr){
        // A null or empty target name only logs, so messages sent before setUnityGameObjectName
        // are lost rather than queued.
        if(TextUtils.isEmpty(_gameObjectName))
        {
            Log.i("kill_virus", "Unity对象为空  错误代码：" + 1);
            return;
        }
        UnityPlayer.UnitySendMessage(_gameObjectName,funcName,paramStr);
    }

    ///设置Unity主体对象GameObject名称
    public void setUnityGameObjectName(String gameObjectName){
        // Both the instance field and the static copy are updated, then any stored share
        // parameters are sent again now that a target exists.
        _gameObjectName=gameObjectName;
        goName = gameObjectName;
        if(GameApplication.json!=null) {
            callUnityFunc("OnGetShareParam", GameApplication.json.toString());
        }
    }

    ///等待菊花
    public void startWating(String desc){
        // Each call creates a new dialog; a null or empty desc shows it with no message text.
        _progress = new ProgressDialog(this);
        if(!TextUtils.isEmpty(desc)) {
            _progress.setMessage(desc);
        }
        _progress.show();
    }

    ///关闭等待菊花
    public static void cancelWaiting(){
        // Does nothing if startWating was never called. The reference is kept after dismiss, so
        // later calls dismiss the same dialog again.
        if(_progress!=null)
        {
            _progress.dismiss();
        }
    }

    /**
     * InetAddress.getByName may block on network DNS, so the lookup runs on a new thread, and the
     * Unity callback is sent from that thread.
     */
    public void GetTaiJiDunIPAndPort(final String host,final int port,final int times,final String param){
        // Resolves host on a worker thread, up to times tries. Unity receives errCode "0" with ip,
        // port and param, or errCode "1" with param when host can't be resolved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject res = new JSONObject();
                try {
                    // The failure result is filled in before any attempt, so with times of zero or
                    // less the loop never runs and Unity still gets errCode "1" with param.
                    res.put("errCode", "1");
                    res.put("param", param);
                    for (int i = 0; i < times; i++) {
                        try {
                            // The first successful attempt overwrites errCode with "0", adds ip
                            // and port, and ends the loop. With times 3, a failed first lookup and
                            // a successful second make two lookups in total.
                            res.put("ip", InetAddress.getByName(host).getHostAddress());
                            res.put("port", String.valueOf(port));
                            res.put("errCode", "0");
                            break;
                        } catch (UnknownHostException e) {
                            Log.i("kill_virus", "GetTaiJiDunIPAndPort: " + e);
                        }
                    }
                    callUnityFunc("OnGetTaiJiDunIPAndPort", res.toString());
                } catch (Exception e) {
                }
            }
        }).start();
    }


    ////////////////微信相关接口
    public void InitWeChat(){
        WXUtility.wxReInit(this);
    }
    public void InitPaySdk(String appId,String partner){
        wxAppId=appId;
        wxPartner=partner;
        // The ids are stored before PayInit runs, so they are already in place when it receives
        // this activity.
        WXUtility.PayInit(this);
    }
    public void requestWXLogin(){
        // The waiting dialog stays up until cancelWaiting is called; nothing in this method closes
        // it.
        startWating("微信登录中 ...");
        WXUtility.wxLoginImpl();
    }
    ///请求支付
    ///支付方式 payPlatform：1：支付宝支付、2：微信支付
    public void requestPay(String itemId, String itemName, String itemDesc, String Quantity, String cpOrderId,
                           String notifyUrl, String payPlatform, String ProductID, String gameCurrencyAmount,
                           String zoneID, String externalAreaID, String externalAreaName, String externalRoleID,
                           String externalRoleName, String externalUserName, String accountTimeLabel, String externalUserLevel, String externalUserVip){
        // cpOrderId is passed to the chosen channel as the order string. A payPlatform other than
        // "1" or "2" starts no payment, and null throws NullPointerException.
        if(payPlatform.equals("1")){
            aliPay(cpOrderId);
        }
        else if (payPlatform.equals("2"))
        {
            WXUtility.weChatPay(cpOrderId);
        }
    }
    /**
     * Packs the channel code and bind data into JSON with errCode "0" and sends it to the same
     * Unity method that receives GameApplication.json. A JSON error is swallowed and nothing is
     * sent.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //处理被唤醒后的数据
            String channelCode = appData.getChannel();//获取渠道编码
            String bindData = appData.getData();//获取自定义数据
            JSONObject res = new JSONObject();
            try {
                res.put("errCode", "0");
                res.put("bindData", bindData);
                res.put("channelCode", channelCode);
                Log.d("onWakeUp OpenInstall", "bindData : bindData = "+bindData);
                callUnityFunc("OnGetShareParam",res.toString());
            } catch (Exception e) {

            }

            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };



    //////////分享相关
    ////获取file
    public static final File GetFileFromLocal(String url) {
        // Wraps the path without checking that the file exists or can be read.
        return new File(url);
    }
    ////批量分享
    /////shareType 0代表微信好友分享，1代表微信朋友圈分享
    public void ShareMutilPic(final int shareType,final String description,final String imgUrl1,final String imgUrl2,final String imgUrl3,
                              final String imgUrl4,final String imgUrl5,final String imgUrl6)
    {

        // WXUtility.api must already be set up, for example by wxInit in onCreate. Without WeChat
        // installed, only a toast is shown.
        if (!WXUtility.api.isWXAppInstalled()) {
            Toast.makeText(this, "您还没有安装微信",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The shared field is filled on the caller's thread. The Runnable below copies it in its
        // field initializer, which runs when the Runnable is constructed, before start().
        imagePaths[0]=imgUrl1;
        imagePaths[1]=imgUrl2;
        imagePaths[2]=imgUrl3;
        imagePaths[3]=imgUrl4;
        imagePaths[4]=imgUrl5;
        imagePaths[5]=imgUrl6;

        new Thread(new Runnable() {
            // Each share takes its own copy of the paths and its own list, so a next call can't
            // change them while this one runs.
            final String[] imagePaths = MainActivity.this.imagePaths.clone();
            final ArrayList<File> files = new ArrayList<File>();

            @Override
            public void run() {
                try {

                    for(int i=0;i< imagePaths.length;i++) {
                        // Empty paths are skipped, so from zero to six images are sent. A null
                        // path throws here, the catch below prints it, and nothing is shared.
                        if(imagePaths[i].isEmpty()) {
                            continue;
                        }
                        File f =GetFileFromLocal(imagePaths[i]) ;
                        files.add(f);
                    }

                    Intent intent = new Intent();
                    ComponentName comp;
                    // shareType 0 targets WeChat's friend share screen. Any other value targets
                    // the timeline screen, which also receives description as the Kdescription
                    // extra.
                    if(shareType == 0)
                    {
                        comp = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI");

                    }
                    else
                    {
                        comp = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.putExtra("Kdescription", description);
                    }
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (File f : files) {
                        Uri source = Uri.fromFile(f);
                        imageUris.add(source);
                    }


                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUris);
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Six slots, one per ShareMutilPic argument, all overwritten on each call.
     */
    String[] imagePaths = new String[6];




    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with
     * inSampleSize as a power of two. For 2400x1800, 600/2400 = 0.25, log(0.25)/log(0.5) = 2, so
     * the scale is 4 and the result is 600x450. The exponent is rounded, so an 800 px side gives
     * 0.415, which rounds to 0, giving scale 1 and leaving the image at 800. BitmapFactory returns
     * null if the file is not a decodable image.
     */
    public Bitmap decodeFile(String path)throws IOException{
        final int IMAGE_MAX_SIZE = 600;
        File f = new File(path);
        //decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int)Math.pow(2, Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();
        return b;
    }

    ///UnityApp 接口

    public void SharePictrue(String path, boolean isToFriend,int width,int height,int needImageSize)
    {
        //图片
        Bitmap temp = BitmapFactory.decodeFile(path);
        // The full-size decode becomes the shared image, and a width x height scaled copy becomes
        // the thumbnail. isToFriend true sends to the timeline scene and false to the chat session
        // scene.
        WXImageObject imgObj = new WXImageObject(temp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(temp,width,height,true);
        temp.recycle();

        // Lowers the quality from 100 until the thumbnail fits needImageSize KB, or quality 0 is tried.
        int imageSize=Integer.MAX_VALUE;
        int quality =  100;
        byte[] thumb;
        while(imageSize>needImageSize && quality>=0){
            // The three-argument bmpToByteArray crops the thumbnail to a square of its shorter
            // side before JPEG encoding. Sizes are compared in whole KB: with needImageSize 32, a
            // 32.9 KB result (32 after integer division) already ends the loop.
            thumb = bmpToByteArray(thumbBmp,false,quality);
            imageSize = thumb.length/1024;
            quality = quality - 1;
            // thumbData keeps the latest attempt, so if quality 0 is still too large, that output
            // is what gets sent.
            msg.thumbData = thumb;
        }
        thumbBmp.recycle();

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene =  isToFriend?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        //调用api接口
        WXUtility.api.sendReq(req);
    }



    /**
     * The thumbnail is the app's ic_launcher drawable, scaled to at most 180 px high and
     * compressed toward 30 KB. The request is sent only if checkArgs accepts it; otherwise the
     * failure is only logged.
     */
    public void ShareWebPage(String url, String title, String describe, String pictureUrl, boolean isToFriend){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describe;
        //缩略图使用应用图标
        int resId =SystemUtilsOperation.getResId("ic_launcher","drawable");
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), resId);

        msg.thumbData = bmpToByteArray(thumb,30);
        Log.i("kill_virus", "Unity thumbData.length = "+msg.thumbData.length);



        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene=isToFriend?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

        Log.i("kill_virus", "Unity sendReq ");
        if(req.checkArgs()) {
            WXUtility.api.sendReq(req);
        }
        else
        {
            Log.i("kill_virus", "Unity sendReq fail");
        }
    }



    public static byte[] bmpToByteArray(final Bitmap bmp, int needImageSize_kb) {
        int needImageSize_byte = needImageSize_kb*1024;
        int width =  bmp.getWidth();
        int height =  bmp.getHeight();

        // The width keeps the aspect ratio when the height is capped. For 1080x1920, ratio 0.5625
        // gives 180 high and (int)(180*0.5625) = 101 wide; a 512x512 icon becomes 180x180.
        float ratio = (float)width / height;

        //高度限制在180以内，按比例缩放
        if(height>180)
        {
            height = 180;
            width = (int)(180*ratio);
        }

        // RGB_565 has no alpha channel, and JPEG cannot store one either, so any transparency in
        // bmp is not kept.
        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp,
                null,
                new Rect(0, 0, width, height),
                null);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

        //逐步降低质量直到不超过需要的大小
        int nextQuality = 91;
        // Quality steps are 100, 91, 81, ... 1. After quality 1, nextQuality becomes -9 and the loop
        // stops. The last output is returned even if it is still over the limit.
        while (output.toByteArray().length > needImageSize_byte && nextQuality > 0) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, nextQuality, output);
            nextQuality -= 10;
        }
        // This logs the next quality that would have been tried, not the last one used: stopping
        // after quality 91 logs 81.
        Log.i("kill_virus", "bmpToByteArray-----> quality:"+nextQuality);

        byte[] bytes = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e){}
        return bytes;
    }
    /**
     * Copies the top-left square whose side is the shorter dimension, with no scaling, and encodes
     * it as JPEG at the given quality (0 to 100). For a 300x200 bitmap, columns 0 to 199 of all
     * 200 rows are kept.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, int quality)
    {
        int width;
        int height;
        if(bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        }else{
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        while(true)
        {
            canvas.drawBitmap(bmp,
                    new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height),
                    null);
            // With needRecycle true the source is recycled right after drawing. SharePictrue
            // passes false because it encodes the same thumbnail again at each quality step.
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            // The temporary square bitmap is recycled once its bytes are encoded, so each call
            // creates its own.
            bitmap.recycle();
            byte[] bytes = output.toByteArray();
            try
            {
                output.close();
                return bytes;
            }
            catch (Exception e){
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    private static String buildTransaction(final String type) {
        // Produces the type followed by the current millisecond count, such as "img" plus digits;
        // a null type gives only the digits. Two calls in the same millisecond get the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public int getRoomID(){
        // Zero means no room from a deep link; the value stays until clearRoomID or the next link.
        return RoomID;
    }

    public void clearRoomID()
    {
        RoomID = 0;
    }



    /**
     * payV2 blocks until the payment flow finishes, so it runs on its own thread, and the result
     * map is posted to mHandler under SDK_PAY_FLAG.
     */
    private void aliPay(final String order){
        Log.i("kill_virus", ">>>>>>>>>>>>>>>>>>>>>>>>>> alipay: " + order );
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String,String> result = alipay.payV2(order, true);
                Log.i("thirdPay", result.toString());
                Message msg = new Message();
                msg.what = Constants.SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case Constants.SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MainActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MainActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    ///////////穿山甲,广点通
    public void InitCSJ(String appId){
        // The ad methods from here to the end only forward to static methods of TTMain and
        // GDTMain; this one calls TTMain.init without passing appId.
        TTMain.init();
    }
    public void InitCSJRewardVideo(int width,int height,int cachedCount,String codeId,String userId){
        TTMain.initRewardVideo(width,height,cachedCount,codeId,userId);
    }
    public void ShowCSJRewardVideo(){
        TTMain.showRewardVideo();
    }
    public void InitCSJBannerExpress(String codeId,int reqAdCount,int acceptedWidth,int acceptedHeight){
        TTMain.initBannerExpress(codeId,reqAdCount,acceptedWidth,acceptedHeight);
    }
    public void ReqNextCSJBanner(float width, float height){
        // Unlike ReqNextGDTBanner, the CSJ banner request passes a width and height.
        TTMain.reqNextBanner(width,height);
    }

    public void ShowCSJBanner(float left, float top){
        TTMain.showBanner(left,top);
    }
    public void HideCSJBanner(){
        TTMain.hideBannerExpress();
    }
    public void InitCSJInteractionExpress(String codeId,float width, float height){
        TTMain.initInteractionExpress(codeId,width,height);
    }
    public void ShowCSJInteractionExpress(){
       TTMain.showInteractionExpress();
    }
    public void InitCSJFeed(String codeId,int reqAdCount){
        TTMain.initFeed(codeId,reqAdCount);
    }
    public void ShowCSJFeed(float left, float top){
        TTMain.showFeed(left,top);
    }
    public void HideCSJFeed(){
        TTMain.hideFeed();
    }
    public void LoadCSJFeed(){
        TTMain.loadFeed();
    }



    public void InitGDT(String appId){
        // The GDT app id is passed on, unlike InitCSJ.
        GDTMain.init(appId);
    }
    public void InitGDTRewardVideo(String codeId1, String codeId2, String codeId3){
        // The three code ids are passed on unchanged and in order.
        GDTMain.initRewardVideo(codeId1,codeId2,codeId3);
    }
    public void ShowGDTRewardVideo(){
        GDTMain.showRewardVideo();
    }
    public void InitGDTBannerExpress(String codeId){
        GDTMain.initBannerExpress(codeId);
    }
    public void ReqNextGDTBanner(){
        GDTMain.reqNextBanner();
    }

    public void ShowGDTBanner(float left, float top){
        GDTMain.showBanner(left,top);
    }
    public void HideGDTBanner(){
        GDTMain.hideBannerExpress();
    }
    public void InitGDTInteractionExpress(String codeId){
        GDTMain.initInteractionExpress(codeId);
    }
    public void ShowGDTInteractionExpress(){
        GDTMain.showInteractionExpress();
    }
    public void ReloadGDTInteractionExpress(){
        // Reloads the interaction ad through GDTMain; there is no matching reload method for the
        // CSJ interaction ad.
        GDTMain.reLoadInteractionExpress();
    }
    public void InitGDTFeed(String codeId,int reqAdCount){
        GDTMain.initFeed(codeId,reqAdCount);
    }
    public void ShowGDTFeed(float left, float top){
        GDTMain.showFeed(left,top);
    }
    public void HideGDTFeed() {
        GDTMain.hideFeed();
    }
    public void LoadGDTFeed() {
        GDTMain.loadFeed();
    }
}
