// Stand-in for the DS Photo Editor SDK's tool screens (crop, draw, sticker, text): each hands the
// bitmap that it was given straight back as DsPhotoEditorActivity.Y with RESULT_OK.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

abstract class ToolStandIn extends Activity {
    /** The bitmap that the tool was given. */
    abstract Bitmap given();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DsPhotoEditorActivity.Y = given();
        setResult(RESULT_OK);
        finish();
    }
}
