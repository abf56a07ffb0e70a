// Stand-in for the DS Photo Editor SDK's text screen: hands the bitmap it was given straight back.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class DsPhotoEditorTextActivity extends Activity {
    public static Bitmap k;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DsPhotoEditorActivity.Y = k;
        setResult(RESULT_OK);
        finish();
    }
}
