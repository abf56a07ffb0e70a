// Stand-in for the DS Photo Editor SDK's text screen (see ToolStandIn).
package com.dsphotoeditor.sdk.activity;

import android.graphics.Bitmap;

public class DsPhotoEditorTextActivity extends ToolStandIn {
    public static Bitmap k;

    @Override
    Bitmap given() {
        return k;
    }
}
