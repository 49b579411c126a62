package com.facebook.share.b;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.Graph;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

/** Stand-in for the Facebook SDK's share dialog: links succeed, photos need their file:// file. */
public class b_2 extends DialogBase<com.facebook.share.a_2> {
    public enum d_2 { AUTOMATIC, NATIVE, WEB, FEED }

    public b_2(Activity activity) {
        super(activity);
    }

    public void j(ShareContent content) {
        y(content, d_2.AUTOMATIC);
    }

    public void y(ShareContent content, d_2 mode) {
        String error = null;
        if (content instanceof ShareLinkContent) {
            Log.d(Graph.TAG, "share: " + mode + " link " + content.contentUrl);
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).photos.isEmpty()) {
            for (SharePhoto photo : ((SharePhotoContent) content).photos) {
                Uri uri = photo.imageUrl;
                boolean exists = uri != null && "file".equals(uri.getScheme()) && new File(uri.getPath()).isFile();
                Log.d(Graph.TAG, "share: " + mode + " photo " + uri + (exists ? "" : " (missing)"));
                if (!exists) {
                    error = "photo file not found: " + uri;
                }
            }
        } else {
            error = "nothing to share";
        }
        finish(new com.facebook.share.a_2(), error);
    }
}
