/*
 * Shares text or an image through the system chooser and reports the outcome to the script.
 * ShareObject parses the argument, composes the text from title and url, copies any image, scaled
 * by getCompressImageData, to shareimg.png in the external cache, and starts the chooser for a
 * result. The parsed map waits in the static p_paramDic until onActivityResult, which the activity
 * must forward, adds success and sends it back through SDKHandleClass.clientCall. Init must run
 * before ShareObject.
 */
package com.cynovia.impostorkings.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ShareClass {

    static Activity activity;
    /**
     * Request code that onActivityResult uses to pick out share results.
     */
    static final int ShareRequestId = 12221;
    /**
     * Map of the one pending share; a second ShareObject before the result replaces it, and it is
     * set to null after a reply so a repeated result sends nothing.
     */
    static Map<String, Object> p_paramDic;
    public static void Init(Activity _activity)
    {
        activity = _activity;
    }
    public static void ShareObject(final String paramstr)
    {
        p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);


        String title = (String) p_paramDic.get("title");
        String imagePath = (String) p_paramDic.get("imagePath");
        String url = (String) p_paramDic.get("url");
        // For title Hi and url u the shared text is Hi, a newline, then u; with no url the title
        // is sent as it is, even when null.
        if(url!=null)
        {
            // Without a "title" the text is the url alone.
            title = title == null ? url : title + "\n" + url;
        }

        Intent intent=new Intent(Intent.ACTION_SEND);
        if(null != imagePath)
        {
            // Each image share reuses this one file name, so it overwrites the previous shared
            // image.
            String shareFileName = "/shareimg.png";
            String filePath = activity.getExternalCacheDir() + shareFileName;
            try {
                InputStream is;
                // An @assets/ prefix reads from the APK's assets; any other path is opened as a
                // file.
                if (imagePath.startsWith("@assets")) {
                    imagePath = imagePath.replace("@assets/","");
                    is = activity.getAssets().open(imagePath);
                } else {
                    is = new FileInputStream(new File(imagePath));
                }

                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();

                byte[] resultData = getCompressImageData(buffer);

                FileOutputStream  andOut = new FileOutputStream(filePath);
                andOut.write(resultData, 0 ,resultData.length);
                andOut.flush();
                andOut.close();
            } catch (IOException e)
            {
                // An unreadable or undecodable image fails the share instead of sending an old file.
                e.printStackTrace();
                p_paramDic.put("success", false);
                SDKHandleClass.clientCall(p_paramDic);
                p_paramDic = null;
                return;
            }

            File imageFile = new File(filePath);
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.cynovia.impostorkings.android.provider", imageFile);

            intent.setType("image/png")//分享图片
                    .putExtra(Intent.EXTRA_STREAM, uri)//传递分享的图片Uri
                    .putExtra(Intent.EXTRA_TEXT, title)        //添加分享内容
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);        //赋予读取权限
        }
        else {
            intent.setType("text/plain")//分享文本
                    .putExtra(Intent.EXTRA_TEXT, title)        //添加分享内容
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);        //赋予读取权限
        }
        // The read grant lets the chosen app open the image's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);        //赋予读取权限
        Intent chooser = Intent.createChooser(intent, activity.getTitle());
        // Started for a result so onActivityResult can reply under ShareRequestId.
        activity.startActivityForResult(chooser, ShareRequestId);

    }

    /**
     * Height is checked first. For example, 800x2272 gives scale 0.5 and a 400x1136 result, while
     * 2272x600 gives 1136x300. PNG is lossless, so the quality value 90 has no effect. Data that is
     * not an image throws IOException.
     */
    static byte[] getCompressImageData(byte[] data) throws IOException
    {
        Bitmap bmOrg = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmOrg == null) throw new IOException("not an image");

        int MAXSIZE = 1136;

        // scale stays 1 when neither side exceeds 1136, so the bitmap is copied at its own size.
        float scale = 1;
        Matrix matrix = new Matrix();

        // 比iPhone5还大就缩小了
        if (bmOrg.getHeight() > MAXSIZE)	scale = MAXSIZE / (float) bmOrg.getHeight();
        else if (bmOrg.getWidth() > MAXSIZE) scale =  (MAXSIZE / (float) bmOrg.getWidth());


        matrix.postScale(scale, scale);

        // The true argument turns on filtering while the matrix scales.
        Bitmap bb = Bitmap.createBitmap(bmOrg, 0, 0, bmOrg.getWidth(), bmOrg.getHeight(), matrix, true);

        byte[] resultData = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bb.compress(Bitmap.CompressFormat.PNG, 90, baos);
            resultData = baos.toByteArray();
            baos.close();
        } catch (Exception e) {

        }

        return resultData;
    }


    /**
     * RESULT_OK gives success true, RESULT_CANCELED gives false, and any other code gives false
     * plus activityError holding that code; results for other request codes are ignored.
     */
    public static  void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ShareRequestId:
                if(p_paramDic!=null)
                {
                    if (resultCode == Activity.RESULT_OK) {
                        p_paramDic.put("success", true);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        p_paramDic.put("success", false);
                    } else {
                        p_paramDic.put("success", false);
                        p_paramDic.put("activityError", resultCode);
                    }

                    SDKHandleClass.clientCall(p_paramDic);
                    p_paramDic = null;
                }

        }
    }

}
