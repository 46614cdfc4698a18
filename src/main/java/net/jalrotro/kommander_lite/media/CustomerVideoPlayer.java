/*
 * VideoView subclass that only has the constructor layout inflation calls, so it is meant to be
 * declared in XML.
 */
package net.jalrotro.kommander_lite.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 服务器输出的实时预览
 */
public class CustomerVideoPlayer extends VideoView {
    public CustomerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
