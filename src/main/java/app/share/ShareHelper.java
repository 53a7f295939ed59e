/*
 * Fetches share content from the server and turns it into a WeChat OpenSDK share request.
 * requestShareInfo posts the SDK credentials and share arguments as JSON through HttpClientProxy;
 * a parsed response with ret_code "1" goes to dispatchShare, which picks a web page, text, image
 * or video message and either a single chat or the timeline. The web page, video and image paths
 * download a picture on a new thread and make a 150x150 JPEG thumbnail, while text is sent on the
 * thread that delivers the response. Every send needs PackageUtils to report com.tencent.mm
 * installed and an API object from SdkConfig.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xiangzi.articlesdk.net.request.SdkShareInfoRequest;
import com.xiangzi.articlesdk.net.response.SdkShareInfoResponse;

import app.net.api.proxy.HttpClientProxy;
import app.net.callback.JsonCallback;

import lib.sdk.app.SdkConfig;
import lib.sdk.app.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareHelper {

    public static final String TYPE_TIMELINE = "timeline";
    /**
     * Only this constant is compared in dispatchShare: a target equal to it goes to a single chat,
     * and any other target, null included, goes to the timeline.
     */
    public static final String TYPE_TIMEGROUP = "timegroup";
    public static final String TYPE_ARTICLE = "article";

    private ShareHelper() {
    }

    /**
     * Reads the credentials from SdkConfig at call time, so they must be set beforehand, and
     * copies the four arguments into the request unchanged; Gson leaves out fields that are null.
     * The call returns at once and the outcome arrives later in the callback below.
     */
    public void requestShareInfo(String shareType, String shareTartet, String shareArticleId, String shareExtra) {
        SdkShareInfoRequest sdkShareInfoRequest = new SdkShareInfoRequest();
        sdkShareInfoRequest.setAppid(SdkConfig.getInstance().getAppId());
        sdkShareInfoRequest.setAppkey(SdkConfig.getInstance().getAppKey());
        sdkShareInfoRequest.setUserid(SdkConfig.getInstance().getUserId());
        sdkShareInfoRequest.setToken(SdkConfig.getInstance().getToken());
        sdkShareInfoRequest.setShareArtId(shareArticleId);
        sdkShareInfoRequest.setShareExtra(shareExtra);
        sdkShareInfoRequest.setShareTarget(shareTartet);
        sdkShareInfoRequest.setShareType(shareType);
        String toJson = new Gson().toJson(sdkShareInfoRequest);
        HttpClientProxy.getInstance().post2("https://api.example/share/info", toJson, new JsonCallback<SdkShareInfoResponse>() {
            @Override
            public void handleError(String error) {
                Log.e("ArticleCore","获取分享数据失败-"+error);
            }

            @Override
            public void handleData(SdkShareInfoResponse data) {
                // data is null when JsonCallback could not resolve the type or parse the body.
                if(data!=null) {
                    // ret_code is compared as a string, so only exactly "1" dispatches; "01" or a
                    // null code logs msg_desc instead.
                    if("1".equals(data.getRet_code())) {
                        dispatchShare(data);
                    }else {
                        Log.e("ArticleCore","获取分享数据失败-"+data.getMsg_desc());
                    }
                }else {
                    Log.e("ArticleCore","获取分享数据失败:data=null");
                }
            }
        });
    }

    private void dispatchShare(SdkShareInfoResponse dta) {
        // Every branch ends in break, so the default placed before case 1 does not fall into it:
        // type 2 shares text, type 1 still shares an image, and type 4 returns without sending.
        switch (dta.getShareType()) {
            case 0: // web page
                if(TYPE_TIMEGROUP.equals(dta.getShareTarget())) {
                    shareWebpageToSession(dta.getShareTitle(), dta.getShareContent(), dta.getShareImageUrl(), dta.getShareUrl());
                }else {
                    shareWebpageToTimeline(dta.getShareTitle(), dta.getShareContent(), dta.getShareImageUrl(), dta.getShareUrl());
                }
                break;
            default: // text, also for any type not listed here
                if(TYPE_TIMEGROUP.equals(dta.getShareTarget())) {
                    shareTextToSession(dta.getShareContent());
                }else {
                    shareTextToTimeline(dta.getShareContent());
                }
                break;
            case 1: // image
                if(TYPE_TIMEGROUP.equals(dta.getShareTarget())) {
                    shareImageToSession(dta.getShareImageUrl());
                }else {
                    shareImageToTimeline(dta.getShareImageUrl());
                }
                break;
            case 3: // video
                if(TYPE_TIMEGROUP.equals(dta.getShareTarget())) {
                    shareVideoToSession(dta.getShareTitle(), dta.getShareContent(), dta.getShareImageUrl(), dta.getShareUrl());
                }else {
                    shareVideoToTimeline(dta.getShareTitle(), dta.getShareContent(), dta.getShareImageUrl(), dta.getShareUrl());
                }
                break;
            case 4: // nothing is shared
                break;
        }
    }

    /**
     * Unique request id.
     */
    private String createTransactionId(String type) {
       // Joins the prefix and the current time in milliseconds, e.g. prefix text at 1234 ms gives
       // text1234; a null prefix yields just the digits.
       return type==null?String.valueOf(System.currentTimeMillis()):type+System.currentTimeMillis();
    }

    public static ShareHelper getInstance() {
        return ShareHelperHolder.getInstance();
    }

    /**
     * The shared instance is created when this holder class is first loaded, on the first
     * getInstance call, and the JVM runs that initialization once.
     */
    public static class ShareHelperHolder {
        private static ShareHelper instance = new ShareHelper();

        private ShareHelperHolder() {
        }

        public static ShareHelper getInstance() {
            return instance;
        }
    }

    /**
     * Builds a video message whose videoUrl is shareUrl and sends it to a single chat. The work
     * runs on a new thread because the thumbnail is downloaded over the network.
     */
    private void shareVideoToSession(String shareTitle, String shareContent, String shareImageUrl, String shareUrl) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty array, not null, comes back when the URL is empty or the
                        // download or decoding fails, so the message is still sent with an empty
                        // thumbnail.
                        byte[] bytes = fetchCompressedImage(shareImageUrl);
                        //初始化一个WXVideoObject对象
                        WXVideoObject videoUri = new WXVideoObject();
                        videoUri.videoUrl = shareUrl;

                        //用WXVideoObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(videoUri);
                        msg.title = shareTitle;
                        msg.description = shareContent;
                        msg.thumbData = bytes;

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("webpage");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
                        // With no API object in SdkConfig the prepared message is dropped without
                        // any log.
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Same steps as shareVideoToSession, but the request targets the timeline scene.
     */
    private void shareVideoToTimeline(String shareTitle, String shareContent, String shareImageUrl, String shareUrl) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = fetchCompressedImage(shareImageUrl);
                        //初始化一个WXVideoObject对象
                        WXVideoObject videoUri = new WXVideoObject();
                        videoUri.videoUrl = shareUrl;

                        //用WXVideoObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(videoUri);
                        msg.title = shareTitle;
                        msg.description = shareContent;
                        msg.thumbData = bytes;
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("video");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送给朋友圈
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a web page message linking to url, with title, description and a downloaded
     * thumbnail, and sends it to the timeline on a new thread.
     */
    private void shareWebpageToTimeline(final String title, final String description, final String imageUrl, final String url) {

        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Must run off the main thread: fetchCompressedImage opens a network
                        // connection and blocks until the image is read.
                        byte[] bytes = fetchCompressedImage(imageUrl);
                        //初始化一个WXWebpageObject对象
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;

                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = description;
                        msg.thumbData = bytes;

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("webpage");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送给朋友圈
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Same as shareWebpageToTimeline except the request goes to a single chat.
     */
    private void shareWebpageToSession(final String title, final String description, final String imageUrl, final String url) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = fetchCompressedImage(imageUrl);
                        //初始化一个WXWebpageObject对象
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;

                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = description;
                        msg.thumbData = bytes;

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("webpage");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Downloads imageUrl, scales it to 150x150, recycles the original and passes the scaled copy
     * to compressJpeg, which recycles that too. Any Throwable inside, such as an undecodable
     * stream leaving b null so createScaledBitmap throws, yields an empty array; only an
     * IOException from closing the stream reaches the caller.
     */
    private byte[] fetchCompressedImage(String imageUrl) throws IOException {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(imageUrl)) return new byte[0];
            URL url = new URL(imageUrl);
            inputStream = url.openConnection().getInputStream();
            Bitmap b = BitmapFactory.decodeStream(inputStream);
            // Scaling ignores the aspect ratio, so a 600x300 image becomes a squashed 150x150
            // square.
            Bitmap thumpBitmap = Bitmap.createScaledBitmap(b, 150, 150, true);
            if (!b.isRecycled()) {
                b.recycle();
            }
            // The true flag makes compressJpeg recycle thumpBitmap once drawn, so it must not be
            // used after this call.
            byte[] bytes = compressJpeg(thumpBitmap, true);
            Log.i("TAG", "压缩的图片后大小 : " + bytes.length);
            return bytes;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return new byte[0];
    }

    /**
     * Text needs no download, so the message is built and sent directly on the calling thread; the
     * same content fills both the text object and the description.
     */
    private void shareTextToTimeline(String content) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            //初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = content;

            //用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = content;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransactionId("text");//transaction字段用与唯一标示一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送给朋友圈
            if (SdkConfig.getInstance().getWxApi() != null) {
                SdkConfig.getInstance().getWxApi().sendReq(req);
            }
        }
    }

    /**
     * Same as shareTextToTimeline but sent to a single chat.
     */
    private void shareTextToSession(String content) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            //初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = content;

            //用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = content;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransactionId("text");//transaction字段用与唯一标示一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
            if (SdkConfig.getInstance().getWxApi() != null) {
                SdkConfig.getInstance().getWxApi().sendReq(req);
            }
        }
    }

    /**
     * Downloads the full image on a new thread and sends it to the timeline with a compressed
     * thumbnail; when loadBitmap returns null nothing is sent.
     */
    private void shareImageToTimeline(final String imageUrl) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitMap = loadBitmap(imageUrl);
                    if (bitMap != null) {
                        //初始化WXImageObject和WXMediaMessage对象
                        WXImageObject imgObj = new WXImageObject(bitMap);
                        WXMediaMessage msg = new WXMediaMessage(imgObj);

                        //设置缩略图
                        msg.thumbData = compressBitmap(bitMap);
                        // compressBitmap has already recycled bitMap when it returns, so this
                        // check normally skips the call.
                        if (!bitMap.isRecycled()) {
                            bitMap.recycle();
                        }

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("image");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送给朋友圈
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }
                    }
                }

            }).start();
        }
    }

    /**
     * Same as shareImageToTimeline but sent to a single chat.
     */
    private void shareImageToSession(final String imageUrl) {
        if (PackageUtils.isAppInstalled("com.tencent.mm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitMap = loadBitmap(imageUrl);
                    if (bitMap != null) {
                        //初始化WXImageObject和WXMediaMessage对象
                        WXImageObject imgObj = new WXImageObject(bitMap);
                        WXMediaMessage msg = new WXMediaMessage(imgObj);

                        //设置缩略图
                        msg.thumbData = compressBitmap(bitMap);
                        if (!bitMap.isRecycled()) {
                            bitMap.recycle();
                        }

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("image");//transaction字段用与唯一标示一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
                        if (SdkConfig.getInstance().getWxApi() != null) {
                            SdkConfig.getInstance().getWxApi().sendReq(req);
                        }
                    }
                }

            }).start();
        }
    }

    /**
     * Same 150x150 scaling as fetchCompressedImage, but on a bitmap the caller already holds: it
     * recycles that source, and errors from the scaling step are not caught here and propagate to
     * the caller.
     */
    private byte[] compressBitmap(Bitmap bitMap) {
        Bitmap thumpBitmap = Bitmap.createScaledBitmap(bitMap, 150, 150, true);
        if (!bitMap.isRecycled()) {
            bitMap.recycle();
        }
        byte[] bytes = compressJpeg(thumpBitmap, true);
        Log.i("TAG", "压缩的图片后大小 : " + bytes.length);
        return bytes;
    }

    /**
     * Returns null for an empty URL, on an IOException (a malformed URL included) or when
     * BitmapFactory cannot decode the stream; runtime exceptions are not caught. The stream is
     * closed in every case where it was opened.
     */
    private Bitmap loadBitmap(String imageUrl) {
        Bitmap bitMap = null;
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(imageUrl)) return null;
            URL url = new URL(imageUrl);
            inputStream = url.openConnection().getInputStream();
            bitMap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return bitMap;
    }

    /**
     * Draws the top-left 150x150 pixels of bitMap into a new RGB_565 bitmap and encodes that as
     * JPEG. Callers pass a bitmap already scaled to 150x150, so the whole picture is kept; a
     * larger one would be cropped, not scaled.
     */
    private byte[] compressJpeg(Bitmap bitMap, boolean recycle) {

        try {

            //设置想要的大小
            int newWidth = 150;
            int newHeight = 150;
            // RGB_565 has no alpha channel, so any transparency in the source is lost.
            Bitmap newBm = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBm);
            // The loop runs exactly once: the break after the first draw always leaves it.
            while (true) {
                canvas.drawBitmap(bitMap,
                        new Rect(0, 0, newWidth, newHeight),
                        new Rect(0, 0, newWidth, newHeight), null);
                // Recycling happens only after the draw, since newBm holds its own pixels from
                // then on and bitMap is no longer read.
                if (recycle) {
                    bitMap.recycle();
                }
                break;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 30--压缩的百分比
            // 把压缩后的数据存放到baos中
            newBm.compress(Bitmap.CompressFormat.JPEG, 30, baos);

            // newBm is released once its JPEG bytes are in baos, so only the byte array outlives
            // this method.
            if (!newBm.isRecycled()) {
                newBm.recycle();
            }
            byte[] bytes = baos.toByteArray();
            try {
                baos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bytes;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when a step above threw, for instance drawing an already recycled bitmap;
        // callers then send an empty thumbnail.
        return new byte[0];
    }
}
