// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which the registry
// does not serve: the loading indicator of loading_indicator_view, here a plain indeterminate
// ProgressBar (the library's view is a ProgressBar with its own drawables).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
