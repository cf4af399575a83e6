// Stand-in for the ad SDK's banner, which can't be had here: an empty view group that the
// layouts inflate, that loads nothing and so, like a banner with no ad, takes no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
