/*
 * Shows the dynamics feed: a pull-to-refresh list driven by a DynamicsController, a status panel
 * that replaces the list for network-error, empty and login-prompt states, and a tip that slides
 * in with a count of new items. The controller is built with this fragment and supplies the list
 * adapter and the refresh listener. Lifecycle events are forwarded to it, with onResume deferred
 * through the main looper. One lazily created main-thread Handler runs the deferred work, posted
 * refreshes and the tip's 3000 ms auto-hide, and the paused flag decides whether hiding the tip
 * animates.
 */
package com.iflytek.ichang.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.controller.DynamicsController;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

public class DynamicsFragment extends BaseFragment
{
    private PullToRefreshListView refreshListView;
    private ViewGroup stateContainer;
    private ImageView statusImage = null;
    private TextView statusText = null;
    private Button actionButton = null;
    ListView listView;
    TextView newDynamicTip;
    /**
     * True between onPause and onResume; hideNewDynamicTip reads it to hide the tip at once
     * instead of animating while the fragment is not resumed.
     */
    private boolean paused = false;
    /**
     * Created on first use by getMainHandler and bound to the main looper, so everything posted
     * through it runs on the UI thread.
     */
    private Handler handler;
    /**
     * Holds the pending auto-hide so a later showNewDynamicCount can remove it before scheduling
     * its own.
     */
    private Runnable hideTipRunnable;
    /**
     * Both animations are loaded once on first use and reused; their listeners are attached only
     * at load time.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    DynamicsController controller;

    @Override
    protected final int getLayoutId()
    {
        // The controller is created here, so every method below that touches controller relies on
        // getLayoutId having run first.
        this.controller = new DynamicsController(this);
        return R.layout.dynamics_main_view;
    }

    @Override
    protected final void initViews()
    {
        this.refreshListView=(PullToRefreshListView)findView(R.id.refresh_listView1);
        this.stateContainer=(ViewGroup)findView(R.id.state_container);
        this.statusImage=(ImageView)findView(R.id.status_image);
        this.statusText=(TextView)findView(R.id.status_text);
        this.actionButton=(Button)findView(R.id.action_button);
        this.newDynamicTip=(TextView)findView(R.id.dynamics_main_new_tips);

        // The adapter is bound to the list view inside the pull-to-refresh wrapper, not to the
        // wrapper itself.
        listView=(ListView)refreshListView.getRefreshableView();
    }

    @Override
    protected final void initData()
    {
        controller.initListAdapter(listView);
    }

    @Override
    protected final void initListeners()
    {
        refreshListView.setOnRefreshListener(controller.getOnRefreshListener());
    }

    @Override
    public void onResume()
    {
        // Cleared before anything else so that tip hides triggered after resuming animate again.
        this.paused = false;
        super.onResume();
        // Posting defers controller.onResume until the main looper has finished the current
        // message, so it runs after this resume pass returns.
        getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                controller.onResume();
            }
        });
    }

    @Override
    public void onPause()
    {
        this.paused = true;
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        controller.onDestroy();
    }

    /**
     * The status panel and the list are mutually exclusive: each show method makes one VISIBLE and
     * the other GONE.
     */
    private void showStatusView() {
        stateContainer.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
    }


    public final void showList(){
        stateContainer.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
    }


    public final void showNetworkError(){
        statusImage.setImageResource(R.drawable.ic_icon_network_unconnect);
        statusText.setText(R.string.C09_005);
        actionButton.setText(R.string.common_refresh);
        // The button's listener is replaced on every status change, so it always performs the
        // action of the status shown last.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.requestLatestDynamics(false, -1);
            }
        });

        showStatusView();
    }


    public final void showEmptyState(){
        statusImage.setImageResource(R.drawable.ic_icon_common_no_song);
        statusText.setText(R.string.C22_002);
        actionButton.setText(R.string.C22_003);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's button leaves by finishing the host activity rather than
                // retrying.
                getActivity().finish();

            }
        });

        showStatusView();
    }

    public final void showLoginPrompt(){
        statusImage.setImageResource(R.drawable.ic_icon_common_mic);
        statusText.setText(R.string.login_prompt);
        actionButton.setText(R.string.login_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.iflytek.ichang.domain.controller.UserManager.getInstance().login();

            }
        });

        showStatusView();
    }



    public final void stopRefresh(){
        refreshListView.onRefreshComplete();
    }



    private Handler getMainHandler(){
        if (handler==null){
            handler=new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * A positive count shows the tip for 3000 ms; zero, a negative count or a missing tip view
     * goes straight to hideNewDynamicTip. Example: count 4 formats MainHome_001 with 4, slides the
     * tip down, resets the stored count and badges, then schedules the hide.
     */
    public final void showNewDynamicCount(int count){
        if (newDynamicTip!=null&&count > 0){
            String str = ViewUtils.getString(R.string.MainHome_001);
            newDynamicTip.setText(String.format(str, count));

            // Any running animation is stopped before the tip is made VISIBLE, so a slide-up that
            // ends here cannot leave it GONE afterwards.
            if (newDynamicTip.getAnimation()!=null){
                newDynamicTip.getAnimation().cancel();
            }
            newDynamicTip.clearAnimation();

            newDynamicTip.setVisibility(View.VISIBLE);
            Animation animation=showAnimation;
            if(animation == null) {
                animation = showAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(), R.anim.dynamics_tip_slide_down);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            newDynamicTip.startAnimation(animation);

            ImManager.getInstance().cancelNotification(100);

            // The cached count and both badges are reset as soon as the tip is shown.
            clearNewDynamicCount();
            // Only the latest hide stays pending, so repeated calls keep the tip up for 3000 ms
            // after the last one.
            if (hideTipRunnable != null) {
                getMainHandler().removeCallbacks(hideTipRunnable);
            }
            hideTipRunnable = new Runnable() {
                @Override
                public void run() {
                    hideNewDynamicTip();
                }
            };
            getMainHandler().postDelayed(hideTipRunnable,3000);
        }else {
            hideNewDynamicTip();
        }

    }

    /**
     * Requires the parent fragment to be a MainHomeTabFragment and the activity a HomeActivity;
     * any other host makes these casts throw ClassCastException.
     */
    public final void clearNewDynamicCount(){
        controller.putNewDynamicCountToCache(0);
        ((MainHomeTabFragment)getParentFragment()).hideUnreadBadge();
        ((HomeActivity)getActivity()).clearNewDynamicsBadge();
    }

    public final void hideNewDynamicTip(){
        if (newDynamicTip!=null){
            if(newDynamicTip.getAnimation()!=null){
                newDynamicTip.getAnimation().cancel();
            }
            newDynamicTip.clearAnimation();

            // While paused the tip goes GONE immediately; otherwise it slides up only if currently
            // VISIBLE, and becomes GONE from the animation's end callback.
            if (paused){
                newDynamicTip.setVisibility(View.GONE);
            }else if (newDynamicTip.getVisibility()==View.VISIBLE){
                Animation animation = hideAnimation;
                if (animation == null) {
                    animation = hideAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(), R.anim.dynamics_tip_slide_up);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Visibility changes only when the slide-up finishes, so the tip stays
                            // laid out during the animation.
                            newDynamicTip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                newDynamicTip.startAnimation(animation);
            }
        }
    }

    public final void showKnownDialog() {
        // One button and a null listener, so pressing it triggers no callback in this code.
        DialogUtils.showDialog(null, getResources().getString(R.string.C02_002), new String[]{"知道了"}, null, false, true, null);
    }


    /**
     * Static so it needs no fragment instance; forMv picks the title and message pair, and poster
     * is passed through as DialogUtils' last argument.
     */
    public static void showCancelUploadDialog(String poster, boolean forMv, DialogButtonListener listener){
        DialogUtils.showDialog(forMv?"取消上传MV资源":"取消上传",
                forMv?"取消上传后，歌曲资源不保存到本地录音":"取消上传后，歌曲将保持到本地录音", new String[]{"取消", "确认"}, listener, false, true, poster);
    }

    public final void postRunnable(final Runnable runnable) {
        long delay = -1;
        if (delay > 0) {
            getMainHandler().postDelayed(runnable, delay);
        } else {
            getMainHandler().post(runnable);
        }
    }

    public final void refreshDynamics(int delay){
        controller.requestLatestDynamics(false, delay);
    }

    public final void scheduleRefresh(){
        // Posted so the request is issued from the main thread after the current message
        // completes.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshDynamics(-1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an Activity.RESULT_OK (-1) result for request code 11 is handled; anything else
        // returns early.
        if(resultCode != -1 || requestCode != 11)
            return;
        // The Intent is read without a null check, so such a result must carry one; the uuid extra
        // is optional and only a non-null value reaches the controller.
        String uuid = data.getStringExtra("uuid");
        if(uuid != null)
            controller.clearDelDynamic(uuid);
    }
}
