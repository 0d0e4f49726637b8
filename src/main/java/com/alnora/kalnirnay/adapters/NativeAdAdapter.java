/*
 * A list adapter that interleaves the 12 sign rows with ads. Positions fall into blocks of four
 * (three signs, then one ad) for as many ads as adCount allows, and the remaining signs follow.
 * getItem maps a position to a sign index or an ad, and getItemViewType and getView both branch on
 * its answer. The ads come from a snapshot of the shared static list, refreshed only by
 * notifyDataSetChanged.
 */
package com.alnora.kalnirnay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.HoroscopeFragmentActivity;
import com.alnora.kalnirnay.activity.HoroscopeFragmentActivity.NativeAdItem;
import com.alnora.kalnirnay.dbmodels.HoroscopeToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The month's horoscope: one row per sign, with the loaded native ads
 * (HoroscopeFragmentActivity.nativeAds) placed after every third sign. A null horoscope gives no
 * rows, so the list shows its empty view.
 */
public class NativeAdAdapter extends BaseAdapter {

    private static final int SIGNS_PER_AD = 3;
    private static final int TYPE_SIGN = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final HoroscopeToPublish horoscope;
    /**
     * The ads as they were at the last notifyDataSetChanged: loadNativeAds trims the shared list
     * before new ads arrive, and the rows must not change before the list is told.
     */
    private List<NativeAdItem> ads;

    public NativeAdAdapter(Context context, HoroscopeToPublish horoscope) {
        this.context = context;
        this.horoscope = horoscope;
        // Copied so that later changes to the shared list do not alter the rows before the list is
        // notified.
        this.ads = new ArrayList<>(HoroscopeFragmentActivity.nativeAds);
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is refreshed before super is called, so the list re-reads its counts
        // against the new ads.
        ads = new ArrayList<>(HoroscopeFragmentActivity.nativeAds);
        super.notifyDataSetChanged();
    }

    private String[] signTexts() {
        // The order matches the sign indexes 0 to 11 and the columns of AppConstants.SIGN_NAMES.
        return new String[]{horoscope.aries, horoscope.taurus, horoscope.gemini, horoscope.cancer,
                horoscope.leo, horoscope.virgo, horoscope.libra, horoscope.scorpio, horoscope.sagittarius,
                horoscope.capricorn, horoscope.aquarius, horoscope.pisces};
    }

    /**
     * Ads shown: at most one between each group of three signs.
     */
    private int adCount() {
        // 12 / 3 − 1 = 3, so at most three ads are shown and the last group of signs is not
        // followed by one: 5 loaded ads show 3, 1 loaded ad shows 1.
        return Math.min(ads.size(), 12 / SIGNS_PER_AD - 1);
    }

    /**
     * The row at a position: an Integer sign index (0 Aries .. 11 Pisces) or a NativeAdItem.
     */
    @Override
    public Object getItem(int position) {
        // With 3 ads, position 7 is block 1, offset 3, which is ads.get(1); position 5 is block 1,
        // offset 1, which is sign 1 × 3 + 1 = 4.
        int block = position / (SIGNS_PER_AD + 1);
        if (block < adCount()) {
            int offset = position % (SIGNS_PER_AD + 1);
            if (offset == SIGNS_PER_AD) {
                return ads.get(block);
            }
            return block * SIGNS_PER_AD + offset;
        }
        // Past the ad blocks, the ads already passed are subtracted: with 3 ads, position 12 gives
        // sign 9; with no ads, every position is its own sign.
        return position - adCount();
    }

    @Override
    public int getCount() {
        // A null horoscope gives 0 rows, so getItem and signTexts are never reached for it.
        return horoscope == null ? 0 : 12 + adCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from handing a sign row to an ad or the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof NativeAdItem ? TYPE_AD : TYPE_SIGN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof NativeAdItem) {
            return adView((NativeAdItem) item, parent);
        }
        // Only sign rows reuse convertView; ad rows always get a newly inflated view.
        int sign = (Integer) item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horoscope, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_horoscope_sign))
                .setText(AppConstants.SIGN_NAMES[AppSettings.getLanguageIndex(context)][sign]);
        ((TextView) convertView.findViewById(R.id.item_horoscope_text)).setText(signTexts()[sign]);
        return convertView;
    }

    /**
     * A new view for the ad, in the same layouts the day details use.
     */
    private View adView(NativeAdItem item, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An item with appInstallAd uses the app-install layout; otherwise its contentAd is shown.
        if (item.appInstallAd != null) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.native_advertise, parent, false);
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(item.appInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(item.appInstallAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(item.appInstallAd.getCallToAction());
            // Called after the asset views are registered, so the ad view knows its headline, body
            // and call-to-action views.
            adView.setNativeAd(item.appInstallAd);
            return adView;
        }
        NativeContentAdView adView = (NativeContentAdView) inflater.inflate(R.layout.ad_content, parent, false);
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(item.contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(item.contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(item.contentAd.getCallToAction());
        adView.setNativeAd(item.contentAd);
        return adView;
    }
}
