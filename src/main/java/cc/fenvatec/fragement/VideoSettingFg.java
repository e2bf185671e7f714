/*
 * Builds every option row of the player's setting panel in code, then shows one of five page
 * layouts when event 8006 arrives. Choices are posted on EventBus: mute as 8009 with the new
 * state, an episode pick as 8004 followed by 9000 with the play source, speed as 9001 with a
 * factor, scale as 8007 with an index, and rotation as 8008 with degrees. Speed and the opening
 * and ending skips are also saved through App.setPlayerSettings. Scale and rotation start at their
 * first option every time. initData must run before any 8006 event, because that handler uses
 * pages and urlAdapter.
 */
package cc.fenvatec.fragement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.HorizontalListViewAdapter;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.ui.dialog.CustomEditTextBottomPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Setting panel of the player (VodControlView's fl_cont). Event 8006 picks the page: 0 settings
 * and episodes, 1 speed, 2 picture, 3 danmu, 4 opening/ending to skip.
 */
public class VideoSettingFg extends BaseFragment {
    // speedPosition 0..5, as VodControlView applies it
    private static final String[] SPEEDS = {"2.0X", "1.5X", "1.25X", "1.0X", "0.75X", "0.5X"};
    /**
     * Indexes match SPEEDS, so position 1 sends 1.5f.
     */
    private static final float[] SPEED_VALUES = {2.0f, 1.5f, 1.25f, 1.0f, 0.75f, 0.5f};
    // VideoView.SCREEN_SCALE_* 0..5
    private static final String[] SCALES = {"默认", "16:9", "4:3", "铺满", "原始", "裁剪"};
    private static final String[] ROTATIONS = {"0°", "90°", "180°", "270°"};
    // seconds of the opening or ending to skip
    private static final String[] SKIPS = {"关", "30秒", "60秒", "90秒", "120秒"};
    /**
     * Indexes match SKIPS. The saved value is in seconds, so a stored 60 preselects "60秒".
     */
    private static final int[] SKIP_SECONDS = {0, 30, 60, 90, 120};
    /**
     * Filled in initData from the five page layouts; the index equals the page number carried by
     * event 8006.
     */
    private final LinearLayout[] pages = new LinearLayout[5];
    private HorizontalListViewAdapter urlAdapter;

    @Override
    public int initView() {
        return R.layout.fg_video_setting;
    }

    @Override
    public void initData() {
        View view = getView();
        int[] ids = {R.id.ll_setting_0, R.id.ll_setting_1, R.id.ll_setting_2, R.id.ll_setting_3, R.id.ll_setting_4};
        for (int i = 0; i < ids.length; i++) {
            pages[i] = view.findViewById(ids[i]);
        }
        TextView mute = view.findViewById(R.id.tv_mute);
        mute.setOnClickListener(v -> {
            // The selected state doubles as the mute flag, so each tap flips it and posts the new
            // value.
            mute.setSelected(!mute.isSelected());
            EventBus.getDefault().post(new MessageEvent(8009, mute.isSelected()));
        });
        RecyclerView urls = view.findViewById(R.id.rv_setting_urls);
        urls.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; the play source's URLs are loaded each time event 8006
        // arrives.
        urlAdapter = new HorizontalListViewAdapter(null);
        urls.setAdapter(urlAdapter);
        urlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The episode list marks the pick (8004), then the player plays the source (9000).
                EventBus.getDefault().post(new MessageEvent(8004, position));
                EventBus.getDefault().post(new MessageEvent(9000, getArguments().getSerializable("playUrlInfo")));
                urlAdapter.notifyDataSetChanged();
            }
        });
        LinearLayout speeds = addGroup(pages[1]);
        for (int i = 0; i < SPEEDS.length; i++) {
            int index = i;
            // The saved speedPosition preselects its option; a value outside 0 to 5 leaves all six
            // unselected.
            addOption(speeds, SPEEDS[i], i == App.getPlayerSettings().speedPosition, v -> {
                App.getPlayerSettings().speedPosition = index;
                // The settings object is changed in place and then passed back to
                // setPlayerSettings.
                App.setPlayerSettings(App.getPlayerSettings());
                EventBus.getDefault().post(new MessageEvent(9001, SPEED_VALUES[index]));
            });
        }
        LinearLayout scales = addGroup(pages[2]);
        for (int i = 0; i < SCALES.length; i++) {
            int index = i;
            // Only the first scale is preselected, whatever the player is currently using.
            addOption(scales, SCALES[i], i == 0, v -> EventBus.getDefault().post(new MessageEvent(8007, index)));
        }
        // A second group is added to page 2 after the scales, so the scale and rotation selections
        // stay independent.
        LinearLayout rotations = addGroup(pages[2]);
        for (int i = 0; i < ROTATIONS.length; i++) {
            // The index times 90 gives the angle that is sent; for example, option 2 posts 180f.
            float rotation = i * 90f;
            addOption(rotations, ROTATIONS[i], i == 0, v -> EventBus.getDefault().post(new MessageEvent(8008, rotation)));
        }
        LinearLayout skipStarts = view.findViewById(R.id.ll_skip_start);
        LinearLayout skipEnds = view.findViewById(R.id.ll_skip_end);
        for (int i = 0; i < SKIPS.length; i++) {
            int seconds = SKIP_SECONDS[i];
            // One loop builds both rows, so each skip value gets a start option and an end option.
            // A saved value that is not in SKIP_SECONDS selects nothing.
            addOption(skipStarts, SKIPS[i], seconds == App.getPlayerSettings().skipStart, v -> {
                App.getPlayerSettings().skipStart = seconds;
                App.setPlayerSettings(App.getPlayerSettings());
            });
            addOption(skipEnds, SKIPS[i], seconds == App.getPlayerSettings().skipEnd, v -> {
                App.getPlayerSettings().skipEnd = seconds;
                App.setPlayerSettings(App.getPlayerSettings());
            });
        }
        view.findViewById(R.id.tv_send_dm).setOnClickListener(v ->
                new XPopup.Builder(context).asCustom(new CustomEditTextBottomPopup(context)).show());
    }

    private LinearLayout addGroup(LinearLayout page) {
        LinearLayout group = new LinearLayout(context);
        page.addView(group);
        return group;
    }

    /**
     * One option of a group; picking it deselects the others of the group.
     */
    private void addOption(LinearLayout group, String text, boolean selected, View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setText(text);
        option.setPadding(20, 12, 20, 12);
        option.setTextColor(getResources().getColorStateList(R.color.vcv_setting_text));
        option.setSelected(selected);
        // Clearing works across the whole group, which is why each set of options needs its own
        // group from addGroup.
        option.setOnClickListener(v -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setSelected(false);
            }
            option.setSelected(true);
            // The caller's action runs only after the highlight has moved.
            listener.onClick(v);
        });
        group.addView(option);
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
        if (event.message == 8006) {
            // Valid indexes are 0 to 4; a value of 5 or more, or a negative one, hides every page.
            int index = (int) event.object;
            for (int i = 0; i < pages.length; i++) {
                pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
            // The URL list is reloaded from the fragment's arguments on every 8006 event, not only
            // the first.
            StickyTitleAdapter.VodDetail.PlaySource source = (StickyTitleAdapter.VodDetail.PlaySource) getArguments().getSerializable("playUrlInfo");
            urlAdapter.setNewData(source.getUrls());
        }
    }
}
