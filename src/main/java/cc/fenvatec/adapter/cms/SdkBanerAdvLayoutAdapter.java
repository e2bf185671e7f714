/*
 * Supplies a vlayout section of one row that hosts a banner ad. On a holder's first bind it reads
 * the home page banner switch from the ad config. When the switch is on, the container is shown
 * and filled through AdServiceHolder; when it is off, the container is hidden. The holder's flag
 * then stops later binds from doing this again.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.ads.AdCallback;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.app.App;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class SdkBanerAdvLayoutAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper mLayoutHelper;
    private int mCount = 1;
    private Context mContext;
    private static final String TAG = "SdkBanerAdvLayoutAdapter";

    public SdkBanerAdvLayoutAdapter(Context context, LayoutHelper helper) {
        mContext = context;
        mLayoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_sdk_banner_adv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdvViewHolder advViewHolder = (AdvViewHolder) holder;

        // The banner is only set up on the first bind of each holder
        if (!advViewHolder.isFirst){
            boolean hasSupportSDK = App.getHomeConfig().getSystem_ad_config().isAd_home_page_banner_status();
            Log.d(TAG, "ad_home_page_banner_status: "+hasSupportSDK);
            if (hasSupportSDK) {
                advViewHolder.adContainer.setVisibility(View.VISIBLE);
                bindSDKAdvBaner(advViewHolder);
            } else {
                advViewHolder.adContainer.setVisibility(View.GONE);
            }
            // isFirst becomes true once setup has run; a newly created holder starts at false and
            // runs the setup again.
            advViewHolder.isFirst = true;
        }

    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    static class AdvViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adContainer;
        /**
         * False until the holder's first bind has set up the banner, then true for the rest of the
         * holder's life.
         */
        private boolean isFirst = false;


        public AdvViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_adv_sdk);
        }
    }

    private void bindSDKAdvBaner(AdvViewHolder holder) {
        // Clears the container before asking for a banner, so an earlier ad view is not left
        // beside the new one.
        holder.adContainer.removeAllViews();
        AdServiceHolder.getInstance().showBanner(mContext, holder.adContainer, new AdCallback() {
            // Closing or failing leaves the container as it is, since both callbacks have empty
            // bodies.
            @Override
            public void onAdClose() {

            }

            @Override
            public void onError(String message) {

            }
        });

    }

}
