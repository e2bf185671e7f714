/*
 * Renders the single info row of a video detail page from a VideoInfo: name, score, class and
 * blurb text, plus share, episodes and extra taps, a dialog trigger and a collect toggle. For
 * non-live videos, each bind queries the collect status through getVideoCollectList. The collect
 * view then calls addVideoCollectList or deleteVideoCollectList depending on the VideoInfo's
 * collect flag. All three requests share one pattern: they need a logged-in App.liveUser and send
 * userId and vDetailId. On success they swap the collect view's top drawable and update the flag;
 * failures and errors only show a toast. Live videos (getIsLive() == 1) get only the name and an
 * empty detail line, with no listeners.
 */
package cc.fenvatec.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.response.VideoInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.IResponse;
import cc.fenvatec.ui.dialog.ActionDialog;
import cc.fenvatec.util.AdUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lordavo.robot.core.net.ApiRequest;
import com.lordavo.robot.core.net.ApiRequestBuilder;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class VideoInforStickyTitleAdapter extends DelegateAdapter.Adapter {
    public interface StickyMoreCallback {

    }

    private StickyMoreCallback moreCallback;
    /**
     * Fixed at one, so getItemCount always reports a single row.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Shared by binding and the click handlers, and must be non-null because onBindViewHolder
     * reads it without a check. Its collect flag is the state that decides whether a tap adds or
     * deletes.
     */
    private VideoInfo homeVO;

    public VideoInforStickyTitleAdapter(Context context, LayoutHelper layoutHelper, VideoInfo homeVO) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeVO = homeVO;
    }

    /**
     * Marks videoInfo as collected on the server. Once the response reports success, it sets
     * tvCollect's top drawable to the collected icon and the flag to true. Without a logged-in
     * user it shows a toast and sends nothing.
     */
    public void addVideoCollectList(VideoInfo videoInfo, TextView tvCollect) {
        if (App.liveUser == null) {
            BaseApplication.showToast("未登录");
            return;
        }
        // Bounds are set to the icon's minimum size because setCompoundDrawables draws with the
        // drawable's own bounds; with empty bounds the icon would not appear.
        Drawable collectedIcon = mContext.getResources().getDrawable(R.drawable.ic_sc_1);
        collectedIcon.setBounds(0, 0, collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", App.liveUser.id);
        params.put("vDetailId", videoInfo.getVDetailId());
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl("webvip/v1/app/add/videoCollect");
        builder.setParams(params);
        builder.setSuccessListener(new IHttpCallBack<IResponse<List<VideoInfo>>>() {
            @Override
            public void onSuccess(IResponse<List<VideoInfo>> response) {
                // A response that is not successful changes nothing and shows no toast; only the
                // failure and error listeners show a toast.
                if (response.isSuccess()) {
                    tvCollect.setCompoundDrawables(null, collectedIcon, null, null);
                    videoInfo.setCollect(true);
                }

            }
        });
        builder.setFailureListener(new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("收藏失败");
            }
        });
        builder.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errNo, String errMsg) {
                BaseApplication.showToast("收藏失败");
            }
        });
        // The icon and flag change only inside the success listener, not at tap time.
        builder.build().get();
    }

    /**
     * Mirrors addVideoCollectList, using the uncollected icon and setting the flag to false.
     * Without a logged-in user it returns silently, with no toast.
     */
    public void deleteVideoCollectList(VideoInfo videoInfo, TextView tvCollect) {
        if (App.liveUser == null) {
            return;
        }
        Drawable uncollectedIcon = mContext.getResources().getDrawable(R.drawable.ic_sc_0);
        uncollectedIcon.setBounds(0, 0, uncollectedIcon.getMinimumWidth(), uncollectedIcon.getMinimumHeight());
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", App.liveUser.id);
        params.put("vDetailId", videoInfo.getVDetailId());
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl("webvip/v1/app/delete/videoCollect");
        builder.setParams(params);
        builder.setSuccessListener(new IHttpCallBack<IResponse<Integer>>() {
            @Override
            public void onSuccess(IResponse<Integer> response) {
                if (response.isSuccess()) {
                    tvCollect.setCompoundDrawables(null, uncollectedIcon, null, null);
                    videoInfo.setCollect(false);
                }
            }
        });
        builder.setFailureListener(new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("加载失败");
            }
        });
        builder.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errNo, String errMsg) {
                BaseApplication.showToast("加载失败");
            }
        });
        builder.build().get();
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Asks whether the current user has collected videoInfo, counting a non-empty data list as
     * collected. An empty or null list leaves the icon and flag as they are, so this call never
     * switches a view back to uncollected.
     */
    public void getVideoCollectList(VideoInfo videoInfo, TextView tvCollect) {
        if (App.liveUser == null) {
            return;
        }
        Drawable collectedIcon = mContext.getResources().getDrawable(R.drawable.ic_sc_1);
        collectedIcon.setBounds(0, 0, collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", App.liveUser.id);
        params.put("vDetailId", videoInfo.getVDetailId());
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl("webvip/v1/app/get/videoCollect");
        builder.setParams(params);
        builder.setSuccessListener(new IHttpCallBack<IResponse<List<VideoInfo>>>() {
            @Override
            public void onSuccess(IResponse<List<VideoInfo>> response) {
                // Unlike add and delete, this checks the data list rather than isSuccess(). The
                // flag is set on homeVO rather than the videoInfo argument; the bind passes
                // homeVO, so there they are the same object.
                if (response.data != null && response.data.size() != 0) {
                    tvCollect.setCompoundDrawables(null, collectedIcon, null, null);
                    homeVO.setCollect(true);
                }

            }
        });
        builder.setFailureListener(new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("加载失败");
            }
        });
        builder.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errNo, String errMsg) {
                BaseApplication.showToast("加载失败");
            }
        });
        builder.build().get();


    }

    /**
     * Casts without a check, relying on onCreateViewHolder being the only source of holders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InfoViewHolder stickyViewHolder = (InfoViewHolder) holder;
        // Live entries skip the score, the collect lookup and all listeners, so the score view
        // keeps whatever text it already had.
        if (homeVO.getIsLive() == 1) {
            stickyViewHolder.nameText.setText(homeVO.getvName());
            stickyViewHolder.detailText.setText("");
        } else {
            stickyViewHolder.nameText.setText(homeVO.getvName());
            // A null score shows as 0.0; otherwise the value is concatenated, so 8.5 becomes "8.5分
            // " with two trailing spaces.
            if (homeVO.getvScore() == null) {
                stickyViewHolder.scoreText.setText("0.0分  ");
            } else {
                stickyViewHolder.scoreText.setText(homeVO.getvScore() + "分  ");
            }
            // Joins class and blurb with the separator. Class "A" and blurb "B" give "A 丨 B",
            // class alone gives "A 丨 ", blurb alone gives "B", and neither gives an empty string.
            StringBuffer stringBuffer = new StringBuffer();
            if (homeVO.getvClass() != null) {
                stringBuffer.append(homeVO.getvClass() + " 丨 ");
            }
            if (homeVO.getvBlurb() != null) {
                stringBuffer.append(homeVO.getvBlurb());
            }
            // Runs on every non-live bind, so each rebind sends a new status request.
            getVideoCollectList(homeVO, stickyViewHolder.collectText);
            stickyViewHolder.detailText.setText(stringBuffer.toString());
            stickyViewHolder.episodesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts event code 2001 with no payload on the default EventBus, for whichever
                    // subscriber handles that code.
                    EventBus.getDefault().post(new MessageEvent(2001, null));
                }
            });
            stickyViewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUtils.showShareDialog(mContext, homeVO.getvName());
                }
            });
            // Reads homeVO.isCollect() at tap time. The flag changes only in a success callback,
            // so taps made before a response arrives still see the old value.
            stickyViewHolder.collectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (homeVO.isCollect()) {
                        deleteVideoCollectList(homeVO, stickyViewHolder.collectText);
                    } else {
                        addVideoCollectList(homeVO, stickyViewHolder.collectText);

                    }
                }
            });
            stickyViewHolder.tqText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionDialog actionDialog = new ActionDialog(mContext);
                    actionDialog.show();
                }
            });
            stickyViewHolder.extraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts code 3003 carrying homeVO itself, so a subscriber receives the same
                    // instance this adapter binds.
                    EventBus.getDefault().post(new MessageEvent(3003, homeVO));
                }
            });
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_infor_sticky, parent, false));
    }

    public void setMoreCallback(StickyMoreCallback callback) {
        this.moreCallback = callback;
    }

    /**
     * Finds all views once per holder; the ids must exist in video_infor_sticky, or the fields
     * stay null.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView scoreText;
        private TextView tqText;
        private TextView detailText;
        private TextView collectText;
        private TextView episodesText;
        private TextView shareText;
        private LinearLayout extraLayout;

        public InfoViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_v_name);
            scoreText = view.findViewById(R.id.tv_v_score);
            detailText = view.findViewById(R.id.tv_v_detail);
            collectText = view.findViewById(R.id.tv_v_collect);
            shareText = view.findViewById(R.id.tv_v_share);
            episodesText = view.findViewById(R.id.tv_jushu);
            tqText = view.findViewById(R.id.tv_tq);
            extraLayout = view.findViewById(R.id.ll_v_extra);

        }
    }

}
