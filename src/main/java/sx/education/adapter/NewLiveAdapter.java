/*
 * Binds a mixed list of course items: a review header at position 0 when that item is a
 * HomeBean.ReviewBean, and NewLiveBean rows for live sessions. Each session row's body and
 * download icon carry the bean as a view tag, and one shared click handler reads it back by view
 * id and forwards it to the OnLiveItemClickListener. Items of any other type, or a ReviewBean at
 * another position, get no fields set here.
 */
package sx.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import sx.education.R;
import sx.education.bean.HomeBean;
import sx.education.bean.NewLiveBean;
import sx.education.callback.IndexMapper;

public class NewLiveAdapter extends MultiTypeAdapter<Object> implements View.OnClickListener{

    private OnLiveItemClickListener listener;

    public void setListener(OnLiveItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnLiveItemClickListener{
        void onItemClicked(NewLiveBean bean);
        void onDownloadClicked(NewLiveBean bean);
    }


    public NewLiveAdapter(Context context, List<Object> data, IndexMapper<Object> mapper) {
        super(context, data, mapper);
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, Object item) {
        // Position is found with indexOf on the item, so equal items all get the first one's
        // position.
        int position = items.indexOf(item);
        if(position==0 && item instanceof HomeBean.ReviewBean){
            HomeBean.ReviewBean reviewBean = (HomeBean.ReviewBean) item;
            int imResId = 0;
            // Type codes "1" to "4" each pick a fixed icon; any other code uses the generic icon.
            switch (reviewBean.get_type()){
                case "1":
                    imResId = R.mipmap.might_icon;
                    break;
                case "2":
                    imResId = R.mipmap.construe_icon;
                    break;
                case "3":
                    imResId = R.mipmap.sprint_icon;
                    break;
                case "4":
                    imResId = R.mipmap.exercises_icon;
                    break;
                default:
                    imResId = R.mipmap.other_icon;
                    break;
            }
            viewHolder.setImageResource(R.id.type_iv,imResId)
                      .setText(R.id.type_tv,reviewBean.get_typename())
                    .setText(R.id.time_tv,reviewBean.get_day())
                    .setText(R.id.subject_tv,"课程: "+reviewBean.get_name())
                    .setText(R.id.update_date_tv,"最近更新: "+reviewBean.get_udate());

        }else if(item instanceof NewLiveBean) {
            NewLiveBean bean = (NewLiveBean) item;
            // The top connector line is hidden only at position 1, the first row after the header,
            // and shown on every later row.
            viewHolder.findView(R.id.new_live_rcv_item_top_line).setVisibility(position==1?View.INVISIBLE:View.VISIBLE);
            // Appending "" makes null fields show as the text "null" instead of being passed as
            // null.
            viewHolder.setText(R.id.new_live_rcv_item_date_tv, bean.get_start() + "")
                    .setText(R.id.new_live_rcv_item_weekday_tv, bean.get_week() + "")
                    .setText(R.id.new_live_rcv_item_time_tv, bean.get_end() + "")
                    .setText(R.id.new_live_rcv_item_subject_tv, bean.get_title() + "")
                    .setText(R.id.new_live_rcv_item_major_tv, "专业: " + bean.get_banhao())
                    .setText(R.id.new_live_rcv_item_teacher_tv, "老师: " + bean.get_zhujiang());
            ImageView typeIV = viewHolder.findView(R.id.new_live_rcv_item_type_iv);
            String _zb_bsid = bean.get_zb_bsid();
            int srcId;
            // "0" and "1" each select their own icon; any other value, including null, uses the
            // default icon.
            if("0".equals(_zb_bsid)){
                srcId = R.mipmap.new_living;
            }else if("1".equals(_zb_bsid)){
                srcId = R.mipmap.new_live_replay;
            }else{
                srcId = R.mipmap.new_live;
            }
            typeIV.setImageResource(srcId);

            View layout = viewHolder.findView(R.id.new_live_rcv_item_ll);
            // The bean is stored under the view's own id, the same key onClick uses to read it
            // back.
            layout.setTag(R.id.new_live_rcv_item_ll, bean);
            layout.setOnClickListener(this);

            String downUrl = bean.get_downUrl();

            ImageView downloadIV = viewHolder.findView(R.id.new_live_rcv_item_download_iv);
            // The icon is hidden when the URL is null or empty, so download clicks arrive only for
            // sessions with a URL.
            downloadIV.setVisibility(TextUtils.isEmpty(downUrl) ? View.GONE : View.VISIBLE);
            downloadIV.setTag(R.id.new_live_rcv_item_download_iv, bean);
            downloadIV.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is set are dropped.
        if(listener!=null){
            // Dispatch is by view id, so both click targets must keep the ids used as tag keys in
            // bindItem.
            switch (view.getId()){
                case R.id.new_live_rcv_item_ll:
                    NewLiveBean newLiveBean = (NewLiveBean)view.getTag(R.id.new_live_rcv_item_ll);
                    listener.onItemClicked(newLiveBean);
                    break;
                case R.id.new_live_rcv_item_download_iv:
                    NewLiveBean newLiveBean2 = (NewLiveBean)view.getTag(R.id.new_live_rcv_item_download_iv);
                    listener.onDownloadClicked(newLiveBean2);
                    break;

            }
        }

    }
}
