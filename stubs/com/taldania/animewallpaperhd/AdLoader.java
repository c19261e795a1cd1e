// Stand-in for the ad service, which is not rebuilt here: it loads no ad and hides the ad slot.
package com.taldania.animewallpaperhd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
    private AdLoader() {
    }

    static void load(Activity activity, LinearLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }
}
