/*
 * Collects a feedback report and submits it together with network diagnostics gathered in the
 * background. The NO_SONG type shows song and singer inputs; any other type shows a free-text box
 * with a live character count against 140. initViews registers on the event bus and initListeners
 * starts NetworkDiagnosticThread; the onEventMainThread handlers then fill cdnIps, pingTimes,
 * hosts and httpDetail until onDestroy unregisters. submitFeedback sends one request with the form
 * fields and all collected diagnostics once networkInfoReady is true, and otherwise hands the same
 * inputs to FeedbackSubmitThread.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.aichang.tv.dnstools.DhcpInfo;
import com.iflytek.aichang.tv.dnstools.DnsPingEvent;
import com.iflytek.aichang.tv.dnstools.UrlEvent;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextLengthUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SuggestionFeedbackActivity extends TitleBaseActivity implements View.OnClickListener {
    DhcpInfo dhcpInfo;
    /**
     * Used only for the counter display; submit validation goes through TextLengthUtils.
     */
    private final int maxLength = 140;
    /**
     * Holds this activity and is attached to contentInput in initListeners.
     */
    TextWatcher textWatcher = new FeedbackTextWatcher(this);

    private View contentRow;
    EditText contentInput;
    private ClearEditText contactInput;
    private TextView wordCountView;

    private View songRow;
    private ClearEditText songNameInput;
    private ClearEditText singerInput;
    
    private FeedbackType feedbackType;

    /**
     * Builds the type itself with the localized label, so initData's non-empty type and label
     * check passes.
     */
    public static void launchNoSong(Context context) {
        Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
        FeedbackType type = new FeedbackType();
        type.setType("NO_SONG");
        type.setTypeLabel(context.getString(R.string.feedback_type_no_song));
        intent.putExtra("key_extra_feedback_type", type);
        context.startActivity(intent);
    }
    
    public static void launch(Context context, FeedbackType type) {
        Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
        intent.putExtra("key_extra_feedback_type", type);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected final void initViews() {
        contentRow = findViewById(R.id.feedback_content_row);
        contentInput = (EditText)findViewById(R.id.feedback_content);
        contactInput = (ClearEditText)findViewById(R.id.feedback_content_input_contact_info);
        wordCountView = (TextView)findViewById(R.id.feedback_word_count);

        songRow = findViewById(R.id.feedback_song_row);
        songNameInput = (ClearEditText)findViewById(R.id.feedback_song_name_input);
        singerInput = (ClearEditText)findViewById(R.id.feedback_singer_name_input);
        songRow.setVisibility(View.GONE);
        // Must be paired with the unregister in onDestroy; after this the onEventMainThread
        // methods receive posted events.
        de.greenrobot.event.EventBus.getDefault().register(this);
        net.qiujuer.genius.kit.a_2.a(getApplication());
    }

    @Override
    protected synchronized void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        net.qiujuer.genius.kit.a_2.b();
        super.onDestroy();
    }

    @Override
    protected final void initData() {
        setTitle(R.string.feedback);
        rightButton.setText("提交");
        setRightButtonMargin(10);
        // Runs while contentInput is still empty, so the counter starts at "140/140".
        updateWordCount();

        feedbackType = (FeedbackType) getIntent().getSerializableExtra("key_extra_feedback_type");
        // A missing type, or one with an empty type or label, ends the activity instead of showing
        // a form.
        if (feedbackType == null || TextUtils.isEmpty(feedbackType.getType()) || TextUtils.isEmpty(feedbackType.getTypeLabel())) {
            finish();
        } else {
            setTitleText(feedbackType.getTypeLabel());
            // Compared case-insensitively, as in onClick and submitFeedback, so all three agree on
            // which form is in use.
            if ("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
                contentRow.setVisibility(View.GONE);
                songRow.setVisibility(View.VISIBLE);
            } else {
                contentRow.setVisibility(View.VISIBLE);
                songRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(this);
        contentInput.addTextChangedListener(textWatcher);

        // Diagnostics start as soon as listeners are set, so data can build up while the user
        // types.
        startDnsThread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRightText:
            	if ("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
            		String songName = "";
                    if (songNameInput.getText() != null) {
                    	songName = songNameInput.getText().toString();
                    }
                    String singerName = "";
                    if (singerInput.getText() != null) {
                    	singerName = singerInput.getText().toString();
                    }
                    // Both song name and singer are required; either empty blocks the submit.
                    if (TextUtils.isEmpty(songName) || TextUtils.isEmpty(singerName)) {
                        ToastUtils.show(SuggestionFeedbackActivity.this, "反馈信息未填写，请完善后再提交");
                    } else {
                        submitFeedback(null, songName, singerName, createFeedbackCallback());
                    }
            	} else {
	                String content = "";
	                if (contentInput.getText() != null) {
	                    content = contentInput.getText().toString();
	                }
	                // Length is checked before blankness, so an overlong text gets the length
	                // message first.
	                if (!TextLengthUtils.isLengthValid((CharSequence) content)) {
	                    ToastUtils.show(R.string.feedback_hint_content_length_limit);
	                } else if (StringUtils.isBlank(content)) {
	                    ToastUtils.show(SuggestionFeedbackActivity.this, "反馈信息未填写，请完善后再提交");
	                } else {
	                	// hidden command: shows the channel instead of submitting
	                	if ("showmethemoney".equals(content.trim())) {
	            			showChoiceDialog("channel", ViewUtils.getChannel(), new String[] {"确定"}, true, null);
	            		}else {
	                        submitFeedback(content, null, null, createFeedbackCallback());
	            		}
	                }
            	}
                break;
            default:
                break;
        }
    }

    // ASCII characters count as half a character
    private static long countChars(CharSequence text) {
        // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.
        double result = 0;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Characters 1 to 126 count half; code 0, 127 and everything above count as one.
            if ((0 < c) && (c < 127)) {
                result += 0.5;
            } else {
                result += 1;
            }
        }
        // Math.round rounds halves up: "a" gives 0.5 and counts as 1, "abc" gives 1.5 and counts
        // as 2.
        return Math.round(result);
    }

    private long getWordCount() {
        return countChars(contentInput.getText().toString());
    }
    
    final void updateWordCount() {
        long count = getWordCount();
        // Shows the remaining count; a text counted at 150 shows "-10/140".
        wordCountView.setText(String.valueOf((maxLength - count))
                + "/" + String.valueOf(maxLength));
    }

    private UiResultCallback createFeedbackCallback() {
        return new FeedbackResultCallback(this);
    }
    
    /**
     * Only read here when the request is built in submitFeedback.
     */
    List<String> dnsServers = new ArrayList<>();

	final void submitFeedback(String content, String songName, String singerName, UiResultCallback callback) {
        // The non-cancelable dialog is shown before either path, so it appears even when the work
        // moves to a thread.
        showLoadingDialogCancelable(false);
        if(networkInfoReady){
        	ApiRequest request = new ApiRequest("feedback");
            request.putString("type", feedbackType.getType());
            request.putString("label", feedbackType.getTypeLabel());
            if (UserManager.getInstance().isLogin()) {
                request.putLong("uid", UserManager.getInstance().getCurUser().getId());
            }
            if ("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
                request.putString("songName", songName);
                request.putString("singerName", singerName);
            } else {
            	// Contact info is added only if it passes the phone or email check; anything else
            	// is left out without a message.
            	String contactInfo = contactInput.getText().toString();
            	if(StringUtils.isNotEmpty(contactInfo)){
            		if(StringUtils.isPhoneNumber(contactInfo) || StringUtils.isEmail(contactInfo)){
            			request.putString("contact", contactInfo);
            		}
            	}
                request.putString("content", content);
            }


            // The lists are sent as collected so far; event handlers may still be adding to them.
            request.putStringList("localIp",localIps);
            request.putStringList("cdnIp",cdnIps);
            request.putStringList("dns",dnsServers);
            request.putObject("pingResource",pingTimes);

			request.putString("detailNetWorkInfo",networkDetail.toString());
			request.putString("detailHttpInfo",httpDetail.toString());
			request.putString("detailDNSLookUpInfo",dnsDetail.toString());


            HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, null, null, callback);
        }else{
        	// The thread receives the same inputs and callback that the direct path would have
        	// used.
        	new FeedbackSubmitThread(this, content, songName, singerName, callback).start();
        }
    }
	
	/**
	 * Read only in submitFeedback here; it decides between the direct request and the thread.
	 */
	boolean networkInfoReady = false;
	List<String> cdnIps = new ArrayList<>();
	List<String> localIps = new ArrayList<>();
	String networkDetail = "";
	private Thread dnsThread;
	private List<Long> pingTimes = new ArrayList<>();
	StringBuffer httpDetail = new StringBuffer();
	StringBuffer dnsDetail = new StringBuffer();

	ArrayList<String> hosts = new ArrayList<>();

	private synchronized void startDnsThread(){
		// A call while the thread is still running does nothing, and a finished thread is replaced
		// by a new one.
		if(dnsThread == null || !dnsThread.isAlive()){
			dnsThread = new NetworkDiagnosticThread(this);
			dnsThread.start();
		}
	}



	public void onEventMainThread(DnsPingEvent event) {
		httpDetail.append(event.detail);
		// Events without an IP only add detail text; cdnIps and pingTimes grow together so their
		// indexes stay paired.
		if (event.ip != null){
			cdnIps.add(event.ip);
			pingTimes.add(event.pingTime);
		}
	}

	public void onEventMainThread(UrlEvent event) {
		URL myURL = null;
		try {
			// A malformed URL is logged and skipped; otherwise only its host is kept.
			myURL = new URL(event.url);
			hosts.add(myURL.getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
