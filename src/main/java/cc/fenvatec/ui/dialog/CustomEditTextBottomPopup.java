/*
 * Shows a bottom sheet for composing a danmu message: an input box, three position rows, eight
 * color swatches and a send button, all handled by one click listener. Each swatch or position tap
 * updates the on-screen selection and writes the choice into the shared danmuInfo bean, so a
 * choice persists until it is changed. Send dismisses the sheet, copies the typed text into that
 * same bean, clears the input and posts the bean on the default EventBus as a MessageEvent with
 * code 9002. onCreate must run before any click, since it binds every view the handlers and
 * selection helpers touch.
 */
package cc.fenvatec.ui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.fenvatec.R;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsDanmuInfo;

import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

public class CustomEditTextBottomPopup extends BottomPopupView implements View.OnClickListener {
    public CustomEditTextBottomPopup(@NonNull Context context) {
        super(context);
    }

    private TextView tv_send_danmu;
    private EditText et_danmu_input;
    private LinearLayout ll_danmu_position_1;
    private LinearLayout ll_danmu_position_2;
    private LinearLayout ll_danmu_position_3;

    private LinearLayout ll_danmu_color_1;
    private LinearLayout ll_danmu_color_2;
    private LinearLayout ll_danmu_color_3;
    private LinearLayout ll_danmu_color_4;
    private LinearLayout ll_danmu_color_5;
    private LinearLayout ll_danmu_color_6;
    private LinearLayout ll_danmu_color_7;

    /**
     * Selection marks for the eight swatches; after a swatch tap, only the tapped swatch's label
     * is visible.
     */
    private TextView tv_danmu_color_1;
    private TextView tv_danmu_color_2;
    private TextView tv_danmu_color_3;
    private TextView tv_danmu_color_4;
    private TextView tv_danmu_color_5;
    private TextView tv_danmu_color_6;
    private TextView tv_danmu_color_7;
    private TextView tv_danmu_color_8;

    /**
     * One bean for the sheet's lifetime: color and position keep their last values across sends,
     * and the same instance is passed to every MessageEvent. Until a swatch or position is tapped,
     * those fields hold whatever the bean's constructor set.
     */
    private CmsDanmuInfo.CmsDanmuInfoBean danmuInfo = new CmsDanmuInfo.CmsDanmuInfoBean();

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each clickable view gets this object as its listener; onClick tells them apart by view
        // id.
        tv_send_danmu = findViewById(R.id.tv_send_danmu);
        tv_send_danmu.setOnClickListener(this);
        et_danmu_input = findViewById(R.id.et_danmu_input);

        ll_danmu_position_1 = findViewById(R.id.ll_danmu_position_1);
        ll_danmu_position_2 = findViewById(R.id.ll_danmu_position_2);
        ll_danmu_position_3 = findViewById(R.id.ll_danmu_position_3);

        ll_danmu_position_1.setOnClickListener(this);
        ll_danmu_position_2.setOnClickListener(this);
        ll_danmu_position_3.setOnClickListener(this);

        ll_danmu_color_1 = findViewById(R.id.ll_danmu_color_1);
        ll_danmu_color_2 = findViewById(R.id.ll_danmu_color_2);
        ll_danmu_color_3 = findViewById(R.id.ll_danmu_color_3);
        ll_danmu_color_4 = findViewById(R.id.ll_danmu_color_4);
        ll_danmu_color_5 = findViewById(R.id.ll_danmu_color_5);
        ll_danmu_color_6 = findViewById(R.id.ll_danmu_color_6);
        ll_danmu_color_7 = findViewById(R.id.ll_danmu_color_7);
        // Kept local because only its click listener is needed; onClick matches it by id.
        LinearLayout ll_danmu_color_8 = findViewById(R.id.ll_danmu_color_8);

        tv_danmu_color_1 = findViewById(R.id.tv_danmu_color_1);
        tv_danmu_color_2 = findViewById(R.id.tv_danmu_color_2);
        tv_danmu_color_3 = findViewById(R.id.tv_danmu_color_3);
        tv_danmu_color_4 = findViewById(R.id.tv_danmu_color_4);
        tv_danmu_color_5 = findViewById(R.id.tv_danmu_color_5);
        tv_danmu_color_6 = findViewById(R.id.tv_danmu_color_6);
        tv_danmu_color_7 = findViewById(R.id.tv_danmu_color_7);
        tv_danmu_color_8 = findViewById(R.id.tv_danmu_color_8);

        ll_danmu_color_1.setOnClickListener(this);
        ll_danmu_color_2.setOnClickListener(this);
        ll_danmu_color_3.setOnClickListener(this);
        ll_danmu_color_4.setOnClickListener(this);
        ll_danmu_color_5.setOnClickListener(this);
        ll_danmu_color_6.setOnClickListener(this);
        ll_danmu_color_7.setOnClickListener(this);
        ll_danmu_color_8.setOnClickListener(this);
    }

    public String getComment() {

        return "";
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every id looked up in onCreate, otherwise findViewById returns
        // null and the following setOnClickListener call throws.
        return R.layout.custom_edittext_bottom_popup;
    }

    /**
     * Hides all eight labels, then re-shows the given one, so exactly one swatch reads as
     * selected. Example: tapping swatch 3 hides labels 1 to 8, then makes tv_danmu_color_3 visible
     * again.
     */
    private void initDanmuColor(TextView textView) {
        tv_danmu_color_1.setVisibility(GONE);
        tv_danmu_color_2.setVisibility(GONE);
        tv_danmu_color_3.setVisibility(GONE);
        tv_danmu_color_4.setVisibility(GONE);
        tv_danmu_color_5.setVisibility(GONE);
        tv_danmu_color_6.setVisibility(GONE);
        tv_danmu_color_7.setVisibility(GONE);
        tv_danmu_color_8.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }


    /**
     * Resets every position row to unselected text and a black icon tint, then marks the given row
     * with selected text and a green tint. Assumes each row's child 0 is an ImageView and child 1
     * a TextView; reordering the row layout makes these casts throw ClassCastException.
     */
    private void initDanmuPosition(LinearLayout linearLayout) {
        ImageView danmu_position_img_1 = (ImageView) ll_danmu_position_1.getChildAt(0);
        TextView danmu_position_text_1 = (TextView) ll_danmu_position_1.getChildAt(1);
        danmu_position_text_1.setSelected(false);
        danmu_position_img_1.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        ImageView danmu_position_img_2 = (ImageView) ll_danmu_position_2.getChildAt(0);
        TextView danmu_position_text_2 = (TextView) ll_danmu_position_2.getChildAt(1);
        danmu_position_text_2.setSelected(false);
        danmu_position_img_2.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        ImageView danmu_position_img_3 = (ImageView) ll_danmu_position_3.getChildAt(0);
        TextView danmu_position_text_3 = (TextView) ll_danmu_position_3.getChildAt(1);
        danmu_position_text_3.setSelected(false);
        danmu_position_img_3.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

        ImageView danmu_position_img = (ImageView) linearLayout.getChildAt(0);
        TextView danmu_position_text = (TextView) linearLayout.getChildAt(1);
        danmu_position_text.setSelected(true);
        danmu_position_img.setImageTintList(ColorStateList.valueOf(Color.parseColor("#3CE68E")));

    }

    @Override
    public void onClick(View view) {
        // Color taps store a hex string; position taps store a number, where row 1 gives 1, row 2
        // gives 5 and row 3 gives 4.
        int i = view.getId();
        if (i == R.id.ll_danmu_color_1) {
            initDanmuColor(tv_danmu_color_1);
            danmuInfo.setColor("#FFffff");
        } else if (i == R.id.ll_danmu_color_2) {
            initDanmuColor(tv_danmu_color_2);
            danmuInfo.setColor("#FF0000");
        } else if (i == R.id.ll_danmu_color_3) {
            initDanmuColor(tv_danmu_color_3);
            danmuInfo.setColor("#FFFF00");
        } else if (i == R.id.ll_danmu_color_4) {
            initDanmuColor(tv_danmu_color_4);
            danmuInfo.setColor("#01863B");
        } else if (i == R.id.ll_danmu_color_5) {
            initDanmuColor(tv_danmu_color_5);
            danmuInfo.setColor("#01A0EA");
        } else if (i == R.id.ll_danmu_color_6) {
            initDanmuColor(tv_danmu_color_6);
            danmuInfo.setColor("#DF027E");
        } else if (i == R.id.ll_danmu_color_7) {
            initDanmuColor(tv_danmu_color_7);
            danmuInfo.setColor("#8DBF1F");
        } else if (i == R.id.ll_danmu_color_8) {
            initDanmuColor(tv_danmu_color_8);
            danmuInfo.setColor("#012E72");

        } else if (i == R.id.ll_danmu_position_1) {
            initDanmuPosition(ll_danmu_position_1);
            danmuInfo.setPosition(1);
        } else if (i == R.id.ll_danmu_position_2) {
            initDanmuPosition(ll_danmu_position_2);
            danmuInfo.setPosition(5);
        } else if (i == R.id.ll_danmu_position_3) {
            initDanmuPosition(ll_danmu_position_3);
            danmuInfo.setPosition(4);

        } else if (i == R.id.tv_send_danmu) {
            // The field still points at the EditText after dismiss(), so its text can be read
            // here. There is no emptiness check, so a blank input is posted with empty text;
            // clearing the box leaves it empty for the next opening.
            dismiss();
            danmuInfo.setText(et_danmu_input.getText().toString());
            et_danmu_input.setText("");
            EventBus.getDefault().post(new MessageEvent(9002, danmuInfo));
        }
    }
}
