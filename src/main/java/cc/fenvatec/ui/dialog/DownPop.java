/*
 * Shows a bottom sheet that lists one play source's episodes in a two-column grid and queues a
 * chosen episode with VideoDownloadManager. Tapping an episode builds a title from the video name,
 * source label and episode name, refuses it if a task with that title already exists, and either
 * downloads the URL directly or first resolves it through apiJx. A shared LoadingPopupView reports
 * progress in three steps: 1/3 while resolving, 2/3 on the direct path, and 3/3 from mListener's
 * prepare or error callback. initData installs mListener as the manager's global listener and
 * onDismiss puts an AppDownloadListener back, so step 3/3 only appears while the sheet is open.
 */
package cc.fenvatec.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.PopDownAdapter;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.DimensUtil;
import cc.fenvatec.bean.cms.Urlparse;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.down.AppDownloadListener;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.DownVideoInfoAc;
import cc.fenvatec.util.CryptoUtil;
import cc.fenvatec.util.SpacesItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lordavo.robot.core.ad.reward.RewardAdManager;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;
import java.util.Map;

public class DownPop extends BottomPopupView {
    private static final String TAG = "DownPop";
    private RecyclerView recyclerView;
    private PopDownAdapter popDownAdapter;
    private VodBean vodBean;
    /**
     * Play source whose URLs fill the grid and whose player info decides whether parsing is
     * needed; vodBean supplies the name, picture and id for every task.
     */
    private StickyTitleAdapter.VodDetail.PlaySource vodPlayList;
    private int index = 0;
    private TextView tv_souce_num, tv_jx_msg, tv_souce_msg,tv_down_pop_start;
    /**
     * Shared by apiJx, the direct path and mListener: each retitles and shows it, and every
     * failure branch dismisses it.
     */
    LoadingPopupView popupView;

    public DownPop(@NonNull Context context, StickyTitleAdapter.VodDetail.PlaySource vodPlayList, VodBean vodBean) {
        super(context);
        this.vodPlayList = vodPlayList;
        this.vodBean = vodBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_wind_dwon_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv_pop_video_list_expand);
        tv_down_pop_start = findViewById(R.id.tv_down_pop_start);
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(getContext());
        builder.navigationBarColor(-1);
        // A back press cannot close the loading popup, so it stays until a callback dismisses it
        // or a delayDismiss timer runs.
        builder.dismissOnBackPressed(false);
        popupView = builder.asLoading();
        // Must follow the findViewById calls, because initData uses recyclerView and
        // tv_down_pop_start.
        initData();
    }

    // The sheet took over the global listener in initData; give it back to the app's one.
    @Override
    protected void onDismiss() {
        super.onDismiss();
        VideoDownloadManager.getInstance().setGlobalDownloadListener(new AppDownloadListener());
    }

    private boolean isCheckVideo(String title) {
        return false;
    }

    private void initData() {

        popDownAdapter = new PopDownAdapter(vodPlayList.getUrls());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Gap of 8 dp between grid cells, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DimensUtil.dp2px(getContext(), 8.0F)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(popDownAdapter);
        popDownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                StickyTitleAdapter.VodDetail.PlayUrl item = (StickyTitleAdapter.VodDetail.PlayUrl) adapter.getItem(position);
                String url = item.getUrl();
                StickyTitleAdapter.VodDetail.PlayerInfo player_info = vodPlayList.getPlayer_info();
                String showPlayName = player_info.getShow();
                // The title doubles as the duplicate key. Example: name Foo, source HD, episode
                // EP01 gives "Foo|HD | EP01". The scan below uses exact string equality, so
                // changing this format stops it recognising tasks stored under the old one.
                String items_title = vodBean.getVodName() + "|" + showPlayName + " | " + item.getName();
                boolean check = false;
                // Linear scan over every known task; the first matching title is enough to refuse
                // the tap.
                for (VideoTaskItem videoTaskItem : VideoDownloadManager.getInstance().getVideoTaskItemList()) {
                    if (items_title.equals(videoTaskItem.getTitle())) {
                        check = true;
                        break;
                    }
                }


                if (check) {
                    BaseApplication.showToast("当前集数已经存在下载列表中，如需重新下载请先去下载列表删除该集数。");
                } else {
                    // Any other value, null included, takes the direct path, because
                    // "1".equals(null) is false.
                    if ("1".equals(player_info.getParse_type())) {  // 1: 需先解析出下载地址
                        apiJx(url, item.getToken(), items_title);
                    } else {

                        popupView.setTitle("2/3:下载地址获取成功,开始添加任务").show();
                        // Tasks go into group "group-2" with the video id as a string; the popup
                        // stays on step 2/3 until mListener reports prepare or error.
                        VideoTaskItem videoTaskItem = new VideoTaskItem(url, vodBean.getVodPic(), items_title,
                                "group-2", vodBean.getVod_id() + "");
                        VideoDownloadManager.getInstance().startDownload(videoTaskItem);
                    }
                }


            }
        });


        popDownAdapter.notifyDataSetChanged();

        tv_down_pop_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download list screen, then closes the sheet, which triggers onDismiss
                // and its listener swap.
                getContext().startActivity(new Intent(getContext(), DownVideoInfoAc.class));
                dismiss();
            }
        });

        // From here until onDismiss, the manager's global callbacks arrive at mListener in place
        // of an AppDownloadListener.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(mListener);


    }


    private void setDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("为了减小服务器的压力和活下去，请观看30s的广告后获得下载次数。\n【广告观看完后,下载次数新增后在下载。】");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RewardAdManager.showRewardAd(getContext());
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Resolves an episode URL through the parse endpoint, then queues the returned URL under the
     * same title. The request carries parse_api and player_parse_type from the player info, the
     * token, and the URL encrypted with CryptoUtil; if encryption throws, the url entry is left
     * out and the request still goes out.
     */
    public void apiJx(final String url, String token, final String items_title) {
        popupView.setTitle("1/3:正在获取下载地址").show();
        HashMap<String, Object> items = new HashMap<>();
        items.put("parse_api", vodPlayList.getPlayer_info().getParse());
        try {
            items.put("url", CryptoUtil.encrypt(url, "REPLACE_KEY_16CH", "REPLACE_KEY_16CH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        items.put("token", token);
        items.put("player_parse_type", vodPlayList.getPlayer_info().getPlayer_parse_type());
        if (("2").equals(vodPlayList.getPlayer_info().getPlayer_parse_type())) {
            // For player_parse_type "2" only, base_api is the parse prefix joined to the plain,
            // unencrypted URL.
            items.put("base_api", vodPlayList.getPlayer_info().getParse() + url);
        }
        QJHttpMethod.getVodParse(items, new IHttpCallBack<QJHttpResult<Urlparse>>() {
            @Override
            public void onSuccess(QJHttpResult<Urlparse> data) {
                // Every branch that does not queue a task toasts and dismisses the loading popup;
                // the queueing branch leaves it up for mListener to finish.
                if (data.isSuccessful()) {
                    Urlparse station = data.getData();
                    try {
                        // A null station.json throws here and lands in the catch below, as do
                        // malformed JSON and a missing code, whose null Integer fails unboxing at
                        // the comparison.
                        if (station != null && station.json.length() != 0) {
                            String jsonStr = station.json;
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(jsonStr);
                            String ret_url = json.getString("url");
                            Integer code = json.getInteger("code");
                            // The outer isSuccessful check covers the QJHttpResult; this check
                            // covers the JSON inside it, and only 200 queues the task.
                            if (code == 200) {
                                VideoTaskItem videoTaskItem = new VideoTaskItem(ret_url, vodBean.getVodPic(), items_title,
                                        "group-2", vodBean.getVod_id() + "");
                                VideoDownloadManager.getInstance().startDownload(videoTaskItem);
                            } else {
                                BaseApplication.showToast("下载失败：" + data.msg);
                                popupView.dismiss();
                            }
                        } else {
                            BaseApplication.showToast("下载失败：" + data.msg);
                            popupView.dismiss();
                        }
                    } catch (Exception e) {
                        String string = e.getMessage();
                        BaseApplication.showToast("下载失败：" + e.getMessage());
                        popupView.dismiss();
                    }
                } else {
                    BaseApplication.showToast("下载失败：" + data.msg);
                    popupView.dismiss();
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // Transport failures and error codes end the same way: the popup closes and a
                // toast names the cause.
                popupView.dismiss();
                BaseApplication.showToast("下载失败 : onFailure");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                popupView.dismiss();
                BaseApplication.showToast("下载失败：" + msg + " " + code);
            }
        });
    }

    /**
     * Receives the manager's global callbacks while the sheet is open, which can include tasks
     * that were not started from this sheet.
     */
    private DownloadListener mListener = new DownloadListener() {
        @Override
        public void onDownloadDefault(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "onDownloadDefault: " + taskItem);
        }

        @Override
        public void onDownloadPending(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "onDownloadPending: " + taskItem);
        }

        @Override
        public void onDownloadPrepare(VideoTaskItem taskItem) {
            // Step 3/3 is shown only when the task state equals 1; the popup then closes itself
            // after 1500 ms.
            if (taskItem.getTaskState() == 1) {
                popupView.setTitle("3/3:添加任务成功,开始下载").show().delayDismiss(1500);
                BaseApplication.showToast("添加任务成功:" + taskItem.getTitle());
            }
            LogUtils.w(TAG, "onDownloadPrepare: " + taskItem);
        }

        @Override
        public void onDownloadStart(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "开始下载 onDownloadStart: " + taskItem);
        }

        @Override
        public void onDownloadProgress(VideoTaskItem taskItem) {
        }

        @Override
        public void onDownloadSpeed(VideoTaskItem taskItem) {
            LogUtils.w(TAG, " onDownloadSpeed: " + taskItem);
        }

        @Override
        public void onDownloadError(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "失败 onDownloadError: " + taskItem);
            BaseApplication.showToast("添加任务失败:" + taskItem.getTitle());
            // Failure title stays up for 1000 ms before the popup closes itself.
            popupView.setTitle("3/3:添加任务失败").show().delayDismiss(1000);
        }

        @Override
        public void onDownloadPause(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "暂停 onDownloadSpeed: " + taskItem);
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem taskItem) {
            LogUtils.w(TAG, "成功 onDownloadSuccess: " + taskItem);
        }
    };


}
