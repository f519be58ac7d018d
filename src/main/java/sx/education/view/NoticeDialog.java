/*
 * Shows a notice image in a dialog; tapping the image opens a screen chosen by the notice type,
 * and the close button just dismisses. The constructor sets the layout before initViews() looks up
 * views in it. Only the first entry of the bean's data is used, and the click handler reads the
 * fields of that entry each time it runs. Type 1 opens a web page, type 2 opens a live or replay
 * player, and type 3 opens the submission screen.
 */
package sx.education.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import sx.education.R;
import sx.education.activity.ReplayActivity;
import sx.education.activity.SendSourceActivity;
import sx.education.activity.SoliveActivity;
import sx.education.activity.WebviewActivity;
import sx.education.bean.ImageDialogBean;
import sx.education.bean.PlayParamsBean;

/**
 * 描述：图片公告弹框
 */
public class NoticeDialog extends Dialog {

    private Context context;//上下文
    private ImageDialogBean.DataBean noticeData;
    private ImageView noticeImage;//公告图片
    private ImageButton cancelButton;//取消按钮

    public NoticeDialog(Context context, ImageDialogBean noticeData) {
        super(context, R.style.image_Dialog_style);
        setContentView(R.layout.dialog_notice);
        this.context = context;
        // Only the first entry of the bean's data list is kept; later entries are never read.
        this.noticeData = noticeData.data.get(0);
        //初始化组件
        initViews();
    }


    /**
     * 初始化组件
     */
    private void initViews() {
        noticeImage = (ImageView) findViewById(R.id.iv_notice_dialog);
        cancelButton = (ImageButton) findViewById(R.id.imb_cancel);

        //图片的点击事件
        noticeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用显式意图
                switch (noticeData._type) {
                    //h5页面
                    case 1:
                        // Type 1 opens the web page with a fixed title.
                        Intent intent = new Intent(context, WebviewActivity.class);
                        // A null or empty URL starts nothing, but the dialog is still dismissed
                        // below.
                        if (noticeData._url != null && !"".equals(noticeData._url)) {
                            intent.putExtra("web_url", noticeData._url);
                            intent.putExtra("title", "热门推荐");
                            context.startActivity(intent);
                        }
                        break;
                    case 2://直播
                        // The player screen is started only when all eight of these fields are
                        // non-null; otherwise the tap just closes the dialog.
                        if (noticeData._zbBsid != null && noticeData._token != null && noticeData._nickname != null &&
                                noticeData._playurl != null && noticeData._sdkId != null &&
                                noticeData._source != null && noticeData._zhujiang != null && noticeData._title != null) {
                            PlayParamsBean bean = new PlayParamsBean(noticeData._courseId, noticeData._token, noticeData._nickname,
                                    noticeData._playurl, noticeData._sdkId, noticeData._source, noticeData._zhujiang, noticeData._title, "");
                            Intent intent1 = null;
                            // A _zbBsid of "1" selects the replay player, and any other value
                            // selects the live player.
                            if ("1".equals(noticeData._zbBsid)) {
                                intent1 = new Intent(context, ReplayActivity.class);
                            } else {
                                intent1 = new Intent(context, SoliveActivity.class);
                            }
                            Bundle bundle = new Bundle();
                            // The extra key differs by target, "replay_param" for replay and
                            // "live" for live, and each must match the key the opened activity
                            // reads.
                            if ("1".equals(noticeData._zbBsid)) {
                                bundle.putSerializable("replay_param", bean);
                            } else {
                                bundle.putSerializable("live", bean);
                            }
                            intent1.putExtras(bundle);
                            context.startActivity(intent1);
                        }

                        break;
                    case 3://投稿

                        // Type 3 passes no data from the notice to the submission screen.
                        Intent sendSourceIntent = new Intent(context, SendSourceActivity.class);
                        context.startActivity(sendSourceIntent);
                        break;
                    default:
                        break;
                }
                // This runs after every branch, so the dialog closes for unknown types and for
                // skipped launches too.
                dismiss();
            }
        });

        //close点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    
    /**
     * Returns the image view. Nothing in this class loads a picture into it.
     */
    public ImageView getNoticeImage() {
        return noticeImage;
    }


}
