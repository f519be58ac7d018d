/*
 * Lists the downloadable files of one live session, each row with a progress control; row 0 is the
 * video and every other row a document, with its own icon, title and state mapping. Each
 * SxProgressView is tagged with its row index and each row layout with its bean, so progress
 * callbacks and row clicks can find their item again and forward it to the
 * OnDownloadActionListener by index. onBindViewHolder routes every bind through bindPayload: a
 * non-empty payload list rebinds only icon, title and progress state, and an empty one triggers a
 * full bind. The first row's title and each start request read subject and liveBean as they are at
 * that moment.
 */
package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import sx.education.R;
import sx.education.bean.NewDownloadBean;
import sx.education.bean.NewLiveBean;
import sx.education.utils.DownloadManager;
import sx.education.utils.LogUtils;
import sx.education.view.SxProgressView;

public class NewDownloadAdapter extends BaseListAdapter implements View.OnClickListener, SxProgressView.OnSxProgressListener {

    /**
     * Title text for row 0 only; the other rows take their title from the URL.
     */
    private String subject;
    private OnDownloadActionListener listener;
    /**
     * Passed unchanged to onStartDownload, whichever row is started.
     */
    private NewLiveBean liveBean;

    @Override
    public void bindItem(CommonViewHolder viewHolder, Object item) {
        bindDownloadItem(viewHolder, (NewDownloadBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Sends every bind, with or without payloads, to bindPayload so progress updates do not
        // redo the whole row.
        bindPayload((CommonViewHolder) holder,position,payloads);
    }

    public interface OnDownloadActionListener{
        void onStartDownload(NewLiveBean newLiveBean, int position);
        void onPauseDownload(int position);
        void onOpenDownload(int position);
    }

    public void setListener(OnDownloadActionListener listener) {
        this.listener = listener;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public NewDownloadAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void bindDownloadItem(CommonViewHolder viewHolder, NewDownloadBean bean) {
        // The index comes from the item list, not from the adapter position; with equal beans,
        // indexOf returns the first match.
        int index = items.indexOf(bean);

        SxProgressView spv = viewHolder.findView(R.id.pop_download_rcv_item_spv);
        // Read back by the three SxProgressView callbacks; it is set at bind time, so it matches
        // the list only until the list changes and rows are rebound.
        spv.setTag(R.id.pop_download_rcv_item_spv, index);
        spv.setOnSxProgressListener(this);
        bindProgressState(viewHolder,bean,index,spv);
        RelativeLayout layout = viewHolder.findView(R.id.pop_download_rcv_item_rl);
        layout.setTag(R.id.pop_download_rcv_item_rl,bean);
        layout.setOnClickListener(this);
    }

    // the first item is the video, the others are documents
    private void bindProgressState(CommonViewHolder viewHolder, NewDownloadBean bean, int index, SxProgressView spv){
        RelativeLayout layout = viewHolder.findView(R.id.pop_download_rcv_item_rl);
        layout.setTag(R.id.pop_download_rcv_item_rl,bean);
        String downloadUrl = bean.getDownloadUrl();
        //设置图标
        ImageView iconIV = viewHolder.findView(R.id.pop_download_rcv_item_type_iv);
        // Row 0 always gets the video icon, every other row the document icon.
        iconIV.setImageResource(index==0?R.mipmap.pop_download_video:R.mipmap.pop_download_ppt);
        if(index==0){
            viewHolder.setText(R.id.pop_download_rcv_item_subject_tv,""+subject);
        }else{
            // A document's title is the last path segment of its URL, e.g. ".../files/notes.pdf"
            // gives "notes.pdf"; a URL ending in "/" shows the segment before it, because split
            // drops trailing empty strings.
            String[] split = downloadUrl.split("/");
            viewHolder.setText(R.id.pop_download_rcv_item_subject_tv,""+split[split.length-1]);
        }
        // The same stored state maps to different SxProgressView states on the video row and on
        // document rows, so the two switches are not interchangeable.
        int state = bean.getState();
        // Video row: -2 gives 1, -1 and 1 give 2 with progress, 2 gives 4, 3 gives 5, 4 gives 3,
        // anything else gives 0.
        if(index == 0){
            switch (state){
                case -2:
                    spv.setCurrentState(1);
                    break;
                case -1:
                case 1:
                    spv.setCurrentState(2);
                    spv.setProgress(bean.getProgress());
                    break;
                case 2:
                    spv.setCurrentState(4);
                    break;
                case 3:
                    spv.setCurrentState(5);
                    break;
                case 4:
                    spv.setCurrentState(3);
                    break;
                default:
                    spv.setCurrentState(0);
                    break;
            }
        }else{
            // Document rows: 0 gives 2 with progress, 1 gives 1, 2 gives 3, 3 gives 5, 4 gives 4,
            // anything else gives 0; state 0 shows progress here but falls to the default on the
            // video row.
            switch (state){
                case 0:
                    spv.setCurrentState(2);
                    spv.setProgress(bean.getProgress());
                    break;
                case 1:
                    spv.setCurrentState(1);
                    break;
                case 2:
                    spv.setCurrentState(3);
                    break;
                case 3:
                    spv.setCurrentState(5);
                    break;
                case 4:
                    spv.setCurrentState(4);
                    break;
                default:
                    spv.setCurrentState(0);
                    break;
            }
        }
    }

    @Override
    public void bindPayload(CommonViewHolder viewHolder, int position, List payloads) {
        // Any non-empty payload list counts as a state refresh; its contents are not inspected.
        if (payloads != null && !payloads.isEmpty()) {
            NewDownloadBean bean = (NewDownloadBean) items.get(position);
            SxProgressView spv = viewHolder.findView(R.id.pop_download_rcv_item_spv);
            // Here the adapter position is the index, whereas bindDownloadItem uses indexOf.
            bindProgressState(viewHolder,bean,position,spv);
        } else {
            // No payload means a full rebind through the base class.
            bindItemAt(viewHolder, position);
        }
    }


    @Override
    public void onDownloadStart(SxProgressView sxProgressView) {
        // The Integer stored in bindDownloadItem is unboxed to the row index.
        int index = (int) sxProgressView.getTag(R.id.pop_download_rcv_item_spv);
        NewDownloadBean entity = (NewDownloadBean) items.get(index);
        // For a document row whose URL DownloadManager does not report as supported, the control
        // is reset to state 0; the listener is still notified afterwards.
        if(index!=0){
            if(entity !=null && entity.getDownloadUrl()!=null && !DownloadManager.isSupportedDocument(entity.getDownloadUrl())){
                sxProgressView.setCurrentState(0);
            }
        }
        if(listener!=null){
            // Passes the shared liveBean, not the row's bean; the row is identified by index.
            listener.onStartDownload(liveBean,index);
        }

    }

    @Override
    public void onDownloadPause(SxProgressView sxProgressView) {
        int index = (int) sxProgressView.getTag(R.id.pop_download_rcv_item_spv);
        if(listener!=null){
            listener.onPauseDownload(index);
        }
    }

    @Override
    public void onDownloadComplete(SxProgressView sxProgressView) {
        // Completion is reported to the listener as a request to open the same row.
        int index = (int) sxProgressView.getTag(R.id.pop_download_rcv_item_spv);
        if(listener!=null){
            listener.onOpenDownload(index);
        }
    }

    public void setLiveBean(NewLiveBean liveBean) {
        this.liveBean = liveBean;
    }

    @Override
    public void onClick(View v) {
        NewDownloadBean tag = (NewDownloadBean) v.getTag(R.id.pop_download_rcv_item_rl);
        LogUtils.logLong(tag.toString());
        if(tag != null){
            int progress = tag.getProgress();
            // Only a progress of exactly 100 opens the file; clicks on rows at any other progress
            // do nothing.
            if(progress == 100 && listener!=null){
                // indexOf gives -1 if the bean is no longer in the list.
                listener.onOpenDownload(items.indexOf(tag));
            }
        }
    }
}
