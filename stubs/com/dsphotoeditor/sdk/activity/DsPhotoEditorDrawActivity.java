// Stand-in for the DS Photo Editor SDK's draw screen: hands the bitmap it was given straight back.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class DsPhotoEditorDrawActivity extends Activity {
    public static Bitmap r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DsPhotoEditorActivity.Y = r;
        setResult(RESULT_OK);
        finish();
    }
}
