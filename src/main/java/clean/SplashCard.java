/*
 * A fragment page that places its ad in a container view and reports close taps and shows to a
 * Listener. show may be called before or after the view exists. It always stores the ad, and
 * onCreateContentView calls it again with the stored ad once the container is ready.
 */
package clean;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletix.filesgo.R;

/**
 * Header page that shows a loaded ad; its close button dismisses the page.
 */
public class SplashCard extends BaseFragment {

    public interface Listener {
        void onDismiss();

        void onShow();
    }

    /**
     * Set through show, or directly, before the view exists; read back when the view is built.
     */
    public com.apusapps.cnlibs.ads.i adInfo;
    /**
     * Optional; without it, close taps and shows go unreported.
     */
    private Listener listener;
    private ViewGroup container;

    public static SplashCard create() {
        return new SplashCard();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_splash_card, parent, false);
        container = view.findViewById(R.id.splash_card_container);
        view.findViewById(R.id.splash_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Replays any ad stored before the view existed; with none stored, show only returns.
        show(getContext(), adInfo);
        return view;
    }

    /** Shows the ad in the page once the page has its view. */
    public void show(Context context, com.apusapps.cnlibs.ads.i ad) {
        adInfo = ad;
        // Without a container or an ad, the ad is only remembered and onShow is not called.
        if (container == null || ad == null) {
            return;
        }
        // Clears earlier content so that a second show does not stack views.
        container.removeAllViews();
        ad.a(container);
        if (listener != null) {
            listener.onShow();
        }
    }
}
