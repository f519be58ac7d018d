/*
 * Shows a local PDF file described by a FileInfo passed in the "fileInfo" intent extra. prepare
 * calls loadFileFromIntent, which hands the extra to showFile; showFile sets the title from the
 * file name and configures the PDFView for the file at the given path. The viewer calls
 * onPageChanged, which keeps the "current/total" counter up to date. The back image finishes the
 * activity through the click handler bound in PdfActivity_ViewBinding.
 */
package sx.education.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import sx.education.R;
import sx.education.bean.FileInfo;

public class PdfActivity extends BaseActivity implements OnPageChangeListener {

    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.page_tv)
    TextView mPageTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {

        loadFileFromIntent();
    }
    private void loadFileFromIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            // The extra is read with getSerializableExtra, so FileInfo must be Serializable for
            // the cast to succeed.
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            showFile(fileInfo);
        }
    }

    private void showFile(FileInfo fileInfo) {
        String filePath = fileInfo.getFilePath();
        mTitleTv.setText(fileInfo.getFileName());//设置pdf文档标题
        // Pages scroll vertically and start at page 0, and this activity is the only callback
        // registered; every other listener is passed null.
        mPdfView.fromFile(new File(filePath))
                .enableSwipe(true) // allows to block changing pages using swipe            支持滑动
                .swipeHorizontal(false)//水平滚动
                .enableDoubletap(true) // 双击事件
                .defaultPage(0)//设置默认加载的页
                .onDraw(null)        //绘图时调用
                .onDrawAll(null)     //全部绘制时调用
                .onLoad(null)        //加载时调用
                .onPageChange(this)  //页面改变时调用
                .onPageScroll(null)  //页面滑动时调用
                .onPageError(null)   //页面报错时调用
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null) // 密码
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)//设置页面之间边距
                .invalidPageColor(Color.WHITE)//设置页面错误时背景
                .load();
    }


    /**
     * Wired by PdfActivity_ViewBinding through a debouncing click listener on back_iv, not through
     * a listener set in initListeners.
     */
    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The viewer counts pages from 0: page 0 of 10 shows as "1/10" and page 3 as "4/10".
        mPageTv.setText((page + 1) + "/" + pageCount);
    }
}
