// Stand-in for the DS Photo Editor SDK's draw screen (see ToolStandIn).
package com.dsphotoeditor.sdk.activity;

import android.graphics.Bitmap;

public class DsPhotoEditorDrawActivity extends ToolStandIn {
    public static Bitmap r;

    @Override
    Bitmap given() {
        return r;
    }
}
