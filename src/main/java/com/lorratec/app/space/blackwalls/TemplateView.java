/*
 * Inflates the native_ad_template layout into this frame and looks up its four asset views once,
 * in the constructor. setNativeAd keeps the ad and fills each view: text assets go through show,
 * and the icon is shown only when the ad has one. A view filled by an earlier ad is overwritten or
 * hidden by the next call, so the view can be bound again.
 */
package com.lorratec.app.space.blackwalls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native-ad template: headline, body, icon and call-to-action filled from the ad's assets. Assets
 * the ad lacks are hidden.
 */
public class TemplateView extends FrameLayout {
    public NativeAd nativeAd;
    public TextView headlineView;
    public TextView bodyView;
    public TextView callToActionView;
    public ImageView iconView;

    public TemplateView(Context context) {
        // Views built in code go through the same inflation as views built from XML.
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the template's children become this frame's own children; the
        // findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.native_ad_template, this, true);
        headlineView = findViewById(R.id.ad_headline);
        bodyView = findViewById(R.id.ad_body);
        callToActionView = findViewById(R.id.ad_call_to_action);
        iconView = findViewById(R.id.ad_icon);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        show(headlineView, nativeAd.getHeadline());
        show(bodyView, nativeAd.getBody());
        show(callToActionView, nativeAd.getCallToAction());
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // A null or empty asset collapses its view to GONE, so a missing body leaves no blank gap
        // under the headline.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
