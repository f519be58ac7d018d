/*
 * Binds live-class schedule rows showing dates, title, class and teacher, plus a type icon picked
 * from zb_bsid. A download icon appears only when the row has a download URL. The row container
 * and the download icon both carry the item as a tag keyed by their own view id, and the adapter's
 * single onClick uses that id to call onItemClick or onDownloadClick.
 */
package sx.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import sx.education.R;
import sx.education.bean.NewLiveBean;

public class NewLiveAdapter2 extends BaseListAdapter<NewLiveBean> implements View.OnClickListener {
    private OnLiveItemClickListener listener;

    public void setListener(OnLiveItemClickListener listener) {
        this.listener = listener;
    }

    public NewLiveAdapter2(Context context, int layoutId, List<NewLiveBean> items) {
        super(context, layoutId, items);
    }


    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.new_live_rcv_item_download_iv:
                    NewLiveBean bean = (NewLiveBean) v.getTag(R.id.new_live_rcv_item_download_iv);
                    listener.onDownloadClick(bean);

                    break;
                case R.id.new_live_rcv_item_ll:
                    NewLiveBean b = (NewLiveBean) v.getTag(R.id.new_live_rcv_item_ll);
                    listener.onItemClick(b);
                    break;
            }
        }

    }


    @Override
    public void bindItem(CommonViewHolder holder, NewLiveBean item) {
        // indexOf scans the list for the first equal item; the top line is hidden only on the
        // first row, and an item not found gives -1, so its line stays visible.
        int position = items.indexOf(item);

        View findView = holder.findView(R.id.new_live_rcv_item_top_line);
        findView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Appending "" turns a null field into the text "null" rather than failing.
        holder.setText(R.id.new_live_rcv_item_date_tv, item.get_start() + "")
                .setText(R.id.new_live_rcv_item_weekday_tv, item.get_week() + "")
                .setText(R.id.new_live_rcv_item_time_tv, item.get_end() + "")
                .setText(R.id.new_live_rcv_item_subject_tv, item.get_title() + "")
                .setText(R.id.new_live_rcv_item_major_tv, "专业: " + item.get_banhao())
                .setText(R.id.new_live_rcv_item_teacher_tv, "老师: " + item.get_zhujiang());

        ImageView imageView = holder.findView(R.id.new_live_rcv_item_type_iv);
        String bstype = item.get_zb_bsid();
        // "0" picks the new_living icon, "1" the replay icon, and any other value, null included,
        // the plain live icon.
        imageView.setImageResource("0".equals(bstype) ? R.mipmap.new_living : "1".equals(bstype) ? R.mipmap.new_live_replay : R.mipmap.new_live);

        View ll = holder.findView(R.id.new_live_rcv_item_ll);
        ll.setTag(R.id.new_live_rcv_item_ll, item);
        ll.setOnClickListener(this);

        String downUrl = item.get_downUrl();
        ImageView ivDownload = holder.findView(R.id.new_live_rcv_item_download_iv);
        // TextUtils.isEmpty treats both null and "" as no download.
        ivDownload.setVisibility(TextUtils.isEmpty(downUrl) ? View.GONE : View.VISIBLE);
        // The tag is set even when the icon is hidden, so a row reused with a URL has the current
        // item.
        ivDownload.setTag(R.id.new_live_rcv_item_download_iv, item);
        ivDownload.setOnClickListener(this);
    }

    public interface OnLiveItemClickListener {
        void onItemClick(NewLiveBean bean);

        void onDownloadClick(NewLiveBean bean);
    }

}
