package com.quabevan.codybones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The entry list of a panel, and the drop indicator whose width the page leaves free on the left.
 */
public class DraggingListView extends ListView {

    public DraggingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // a small solid bar; v may be null.
    public static Bitmap createBitmapForDropIndicator(View v) {
        Bitmap bitmap = Bitmap.createBitmap(4, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(63, 81, 181));
        return bitmap;
    }
}
