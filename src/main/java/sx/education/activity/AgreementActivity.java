/*
 * Lists agreements parsed from the agreements.json asset. A tapped row's URL opens in
 * WebviewActivity under the fixed title 协议. prepare fills the list and creates the adapter, and
 * initListeners then hooks this screen to it, so that call order is needed.
 */
package sx.education.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.AgreementAdapter;
import sx.education.bean.AgreementBean;
import sx.education.bean.AgreementResponse;

/**
 * Agreement list, read from the agreements.json asset shipped with the app. A row opens its page
 * in WebviewActivity.
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener, AgreementAdapter.OnAgreementClickListener {

    private AgreementAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void prepare() {
        List<AgreementBean> agreements = new ArrayList<>();
        // The asset is read as UTF-8 and closed by try-with-resources. An IOException is only
        // logged, which leaves the list empty so the screen still opens.
        try (Reader reader = new InputStreamReader(getAssets().open("agreements.json"), "UTF-8")) {
            AgreementResponse response = new Gson().fromJson(reader, AgreementResponse.class);
            // Gson yields null for an empty asset, and the list field may be absent from the JSON;
            // in either case nothing is added.
            if (response != null && response.get_agreelist() != null) {
                agreements.addAll(response.get_agreelist());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView rcv = (RecyclerView) findViewById(R.id.agreement_rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AgreementAdapter(this, R.layout.activity_agreement_item, agreements);
        rcv.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        // adapter is created in prepare, so this throws if it runs first.
        adapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAgreementClick(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", "协议");
        startActivity(intent);
    }
}
