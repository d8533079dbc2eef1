/*
 * An ImageView with no behaviour of its own; both constructors only pass the context and any XML
 * attributes on to ImageView.
 */
package com.norsatia.msdk.videocommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of the video's end view.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
