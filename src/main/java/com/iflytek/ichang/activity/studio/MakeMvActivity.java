package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Making an MV from a work and a downloaded template: unpacks the template, shows its cost in gold, exchanges
 * gold for one making chance ({@link ExchangeChanceCallback}) and then goes on to publish the work as an MV.
 */
public class MakeMvActivity extends TitleBaseActivity {

    Works work;
    Template template;
    /** Unzip tasks still running; the last one to finish loads the template. */
    final AtomicInteger pendingTasks = new AtomicInteger();
    /** Pictures found in the unpacked template. */
    int templateFiles;

    View makeButton;
    TextView makeButtonText;
    View costView;
    TextView goldText;
    private TextView costText;
    private TextView nameText;
    private ImageView posterView;

    public static void start(Context context, Works works, Template template) {
        Intent intent = new Intent(context, MakeMvActivity.class);
        intent.putExtra("WORK", works);
        intent.putExtra("TEMPLATE", template);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        work = (Works) getIntent().getSerializableExtra("WORK");
        template = (Template) getIntent().getSerializableExtra("TEMPLATE");
        return R.layout.activity_make_mv;
    }

    @Override
    protected final void initViews() {
        makeButton = findViewById(R.id.make_button);
        makeButtonText = (TextView) findViewById(R.id.make_button_text);
        costView = findViewById(R.id.cost_layout);
        costText = (TextView) findViewById(R.id.cost_text);
        goldText = (TextView) findViewById(R.id.gold_text);
        nameText = (TextView) findViewById(R.id.template_name);
        posterView = (ImageView) findViewById(R.id.template_poster);
    }

    @Override
    protected final void initData() {
        setTitleText("制作MV");
        if (work == null || template == null) {
            ToastUtils.show("模板不存在！");
            finish();
            return;
        }
        nameText.setText(template.getName());
        ImageLoader.getInstance().displayImage(template.getPoster(), posterView);
        File unpacked = new File(CachePaths.templateCacheDir + template.getUuid() + '/');
        if (unpacked.isDirectory() && unpacked.list() != null && unpacked.list().length > 0) {
            loadTemplate();
            refreshViews();
        } else {
            pendingTasks.incrementAndGet();
            new TemplateUnzipTask(this, (byte) 0).execute();
        }
    }

    @Override
    protected final void initListeners() {
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMakeClicked();
            }
        });
    }

    /** Counts the unpacked template's files. */
    final void loadTemplate() {
        String[] names = new File(CachePaths.templateCacheDir + template.getUuid() + '/').list();
        templateFiles = names == null ? 0 : names.length;
    }

    /** Shows whether the work already has its making chance for this template, the cost and the gold held. */
    final void refreshViews() {
        boolean exchanged = isExchanged();
        makeButtonText.setText(exchanged ? "开始制作" : "兑换制作");
        costView.setVisibility(exchanged ? View.GONE : View.VISIBLE);
        costText.setText(template.getGold() + "金币");
        if (UserManager.getInstance().isLogin()) {
            goldText.setText("我的金币: " + UserManager.getInstance().getCurUser().getGold());
        }
    }

    private boolean isExchanged() {
        return work.coverType == 128 && template.getUuid().equals(work.uUid);
    }

    void onMakeClicked() {
        if (isExchanged()) {
            WorksManager.getInstance().updateWork(work);
            PublishWorksActivity.start(this, 0x8000, work);
            finish();
        } else if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else if (UserManager.getInstance().getCurUser().getGold() < template.getGold()) {
            ToastUtils.show("金币不足，快去赚金币吧~");
        } else {
            showLoadingDialog("兑换中...", true, null);
            ApiRequest request = new ApiRequest("exchangeTemplate");
            request.put("uid", UserManager.getMyUserInfo().getUid());
            request.put("token", UserManager.getMyUserInfo().getToken());
            request.put("templateId", template.getUuid());
            final ExchangeChanceCallback callback = new ExchangeChanceCallback(this);
            HttpRequestManager.sendRequest(this, request, new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    callback.resultUI(error, new HttpResult(response));
                }
            });
        }
    }

    final Dialog showLoadingDialog(String message, boolean cancelable, Object tag) {
        return showMessageDialog(message, cancelable, tag);
    }

    final void dismissLoadingDialog() {
        dismissDialog();
    }
}
