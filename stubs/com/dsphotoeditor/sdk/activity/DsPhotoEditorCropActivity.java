// Stand-in for the DS Photo Editor SDK's crop screen (see ToolStandIn).
package com.dsphotoeditor.sdk.activity;

import android.graphics.Bitmap;

public class DsPhotoEditorCropActivity extends ToolStandIn {
    public static Bitmap d;

    @Override
    Bitmap given() {
        return d;
    }
}
