// Stand-in for the DS Photo Editor SDK's crop screen: hands the bitmap it was given straight back.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class DsPhotoEditorCropActivity extends Activity {
    public static Bitmap d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DsPhotoEditorActivity.Y = d;
        setResult(RESULT_OK);
        finish();
    }
}
