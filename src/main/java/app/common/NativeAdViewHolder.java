package app.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.TemplateView;

/**
 * Row of a wallpaper list that holds a native ad (layout google_native_ad).
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public TemplateView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.native_template);
    }

    /** Shows the ad the list entry carries; an entry without one leaves the view as it was. */
    public void bind(Wallpaper_PKG item) {
        if (item != null && item.nativeAd instanceof NativeAd) {
            adView.setNativeAd((NativeAd) item.nativeAd);
        }
    }
}
