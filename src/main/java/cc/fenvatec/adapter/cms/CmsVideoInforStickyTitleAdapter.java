/*
 * Draws one header row for a VodBean and owns the collect state shown on it. Binding fills the
 * name, the class and blurb line, the remarks and the collect button from isCollect. A tap on the
 * button, once logged in, sends a collect or delete request chosen by the current flag. Only a
 * successful reply flips the flag and redraws the button.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;

/**
 * Header of the details tab: name, class and blurb, remarks and the collect toggle. The flag
 * changes only after the server accepts the request.
 */
public class CmsVideoInforStickyTitleAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private VodBean vod;
    /**
     * Starts from the caller's value and afterwards changes only on a successful server reply.
     */
    private boolean isCollect;

    public CmsVideoInforStickyTitleAdapter(Context context, LayoutHelper layoutHelper, VodBean vod, boolean isCollect, RecyclerView recyclerView) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.vod = vod;
        this.isCollect = isCollect;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_infor_sticky, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_v_name)).setText(vod.getVodName());
        // For example, class "剧情" and blurb "简介" give "剧情 丨 简介".
        ((TextView) holder.itemView.findViewById(R.id.tv_v_detail)).setText((vod.getVod_class() == null ? "" : vod.getVod_class() + " 丨 ")
                + (vod.getVod_blurb() == null ? "" : vod.getVod_blurb()));
        ((TextView) holder.itemView.findViewById(R.id.tv_jushu)).setText(vod.getVod_remarks());
        // The listener is set on each bind and passes this view to collect, so the reply redraws
        // the same view.
        TextView collectText = holder.itemView.findViewById(R.id.tv_v_collect);
        showCollect(collectText);
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收藏需要登录
                if (App.getCmsUserInfo() == null) {
                    // No request is sent without a login, and the flag stays as it was.
                    BaseApplication.showToast("请先登录");
                    return;
                }
                collect(collectText);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized to
     * its minimum width and height; the icon sits above the text.
     */
    private void showCollect(TextView collectText) {
        Drawable drawable = mContext.getResources().getDrawable(isCollect ? R.drawable.ic_sc_1 : R.drawable.ic_sc_0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectText.setCompoundDrawables(null, drawable, null, null);
        collectText.setText(isCollect ? "已收藏" : "收藏");
    }

    /**
     * Collects when not collected and removes the collection otherwise.
     */
    private void collect(TextView collectText) {
        HashMap<String, Object> params = new HashMap<>();
        // The same parameter map serves both the collect and the delete call.
        params.put("vod_id", vod.getVod_id());
        IHttpCallBack<QJHttpResult<Object>> callBack = new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                // On a rejected request the flag and icon stay unchanged; the server msg is shown
                // either way.
                if (result.isSuccessful()) {
                    isCollect = !isCollect;
                    showCollect(collectText);
                }
                BaseApplication.showToast(result.msg);
            }
        };
        // Network failures and error codes both show the same "操作失败" toast and leave the flag
        // unchanged.
        FailureListener failureListener = new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("操作失败");
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast("操作失败");
            }
        };
        // The flag at tap time picks the call: with isCollect true, deleteCollect runs, and on
        // success the flag becomes false and the button reads "收藏".
        if (isCollect) {
            QJHttpMethod.deleteCollect(params, callBack, failureListener, errorListener);
        } else {
            QJHttpMethod.collect(params, callBack, failureListener, errorListener);
        }
    }
}
