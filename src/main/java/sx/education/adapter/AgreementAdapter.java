/*
 * Shows agreement rows in a RecyclerView through BaseListAdapter. Each bound row stores its web
 * URL as a view tag, and the adapter is itself the click listener, so a tap reads that tag back
 * and passes the URL string to the registered OnAgreementClickListener.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sx.education.R;
import sx.education.bean.AgreementBean;

/***************************************
 * 功能描述：协议列表适配器
 ***************************************/
public class AgreementAdapter extends BaseListAdapter<AgreementBean> implements View.OnClickListener {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnAgreementClickListener listener;

    public AgreementAdapter(Context context, int layoutId, List<AgreementBean> items) {
        super(context, layoutId, items);
    }


    public void setListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, AgreementBean item) {
        // The row layout's id doubles as the tag key, so onClick reads exactly this value; a null
        // URL leaves a null tag and the tap is dropped.
        holder.findView(R.id.agreement_rcv_item_ll).setTag(R.id.agreement_rcv_item_ll, item.get_web_url());
        // The "" + concatenation turns a null field into the text "null" instead of throwing.
        holder.setText(R.id.agreement_rcv_name_tv,""+item.get_content())
                .setText(R.id.agreement_rcv_date_tv,""+item.get_crttime())
                .setOnClickListener(R.id.agreement_rcv_item_ll,this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Object object = v.getTag(R.id.agreement_rcv_item_ll);
            if (object != null)
                listener.onAgreementClick(object.toString());
        }
    }

    public interface OnAgreementClickListener {

        void onAgreementClick(String url);
    }

}
