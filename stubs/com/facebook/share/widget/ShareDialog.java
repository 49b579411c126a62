package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.Graph;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

/** Stand-in for the Facebook SDK's share dialog: links succeed, photos need their file:// file. */
public class ShareDialog extends FacebookDialogBase<Sharer.Result> {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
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
        // Nothing is posted and onCancel is never called, while the SDK shows a share screen and
        // reports a cancelled share through onCancel.
        finish(new Sharer.Result(), error);
    }
}
