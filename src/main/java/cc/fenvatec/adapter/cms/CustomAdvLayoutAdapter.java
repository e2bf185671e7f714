/*
 * Shows one CustomAdvert as a single row: the picture is loaded straight into the row's root view,
 * and a tap hands the advert's link to an ACTION_VIEW intent.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.qiji.http.config.CustomAdvert;
import cc.fenvatec.util.GlideHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * One row with the server-configured advert picture; a tap opens its link in the browser.
 */
public class CustomAdvLayoutAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Fixed at construction, so every bind reads the same picture and link.
     */
    private CustomAdvert advert;

    public CustomAdvLayoutAdapter(Context context, LayoutHelper layoutHelper, CustomAdvert advert, int type) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.advert = advert;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.custom_adv_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of custom_adv_layout is cast to ImageView, so that layout's root must be an
        // ImageView.
        GlideHelper.loadHomeImage(mContext, advert.getPic(), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse reads the link as given, and whichever app handles ACTION_VIEW for it
                // is started from mContext.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per adapter, so several adverts need several adapters.
        return 1;
    }
}
