package cc.fenvatec.adapter.cms;

import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.NewTypeTagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One filter row of the category page; the checked tag is drawn in the accent colour.
 */
public class NewVideoTypeAdapter extends BaseQuickAdapter<NewTypeTagBean, BaseViewHolder> {

    public NewVideoTypeAdapter(List<NewTypeTagBean> data) {
        super(R.layout.item_type_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewTypeTagBean item) {
        TextView tag = helper.getView(R.id.tv_tag);
        tag.setText(item.name);
        // The colours are opaque ARGB ints. The 0xFF alpha byte must stay, or setTextColor draws
        // the tag invisible. A changed ischecked only shows after the adapter is notified.
        tag.setTextColor(item.ischecked ? 0xFF1E88E5 : 0xFF333333);
    }
}
