/*
 * Shows the app's home page: it sizes a focus-image banner, a promo strip and a six-image grid
 * from the screen dimensions, then wires their taps to login, search, topic-picker and tab-switch
 * flows. A NewHomePagePresenter, built in init with this fragment as its INewHomePageView, drives
 * the page through the refresh and goto callbacks at the bottom. refreshBanner fills the banner,
 * and each banner page reads its image URL back from the presenter's entity by position. onAttach
 * must store the MainActivity before init runs, because init and the grid adapter read screen size
 * and inflaters through it. The banner auto-turns only between onResume and onPause.
 */
package com.app.sxy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.HomeCustomTopicActivity;
import com.app.sxy.activity.Listener_SearchActivity;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.LongStoryActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.PlayRecordListActivity;
import com.app.sxy.activity.WebSiteActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.ZhiboEntity;
import com.app.sxy.fragment.presender.NewHomePagePresenter;
import com.app.sxy.fragment.view.INewHomePageView;
import com.app.sxy.mine.activity.ApplyListenerWebActivity;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.utils.ThreadHelper;
import com.app.sxy.view.MyGridView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewHomePageFragmentSxy extends BaseFragment implements View.OnClickListener , INewHomePageView {
    private View rl_baojian, rl_sanban, rl_caishui, rl_fawu, iv_search;
    private TextView home_dongtai_username;
    private ConvenientBanner convenientBanner;
    private View line, page_gift_are, imgHome;
    /**
     * One entry per grid cell, in display order; grid position p maps to tab index p + 1 in
     * gotoLecturerFragment.
     */
    private int[] drawables = {R.drawable.bg_newpage_1, R.drawable.bg_newpage_2, R.drawable.bg_newpage_3, R.drawable.bg_newpage_4, R.drawable.bg_newpage_5, R.drawable.bg_newpage_6};
    private MyGridView myGridview;
    /**
     * Full screen height in pixels, set at the end of init and used by the grid adapter to size
     * each cell.
     */
    private int ivHeight;
    /**
     * One fifth of the screen width, subtracted from the screen height before the grid cell height
     * is split.
     */
    private int bottomHeight;

    private MainActivity activity;
    private NewHomePagePresenter mNewHomePagePresenter;
    /**
     * Matched in onActivityResult so only a result from the topic picker reloads the topic image.
     */
    private static final int REQUEST_CODE_HOME_TOPIC = 112;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A missing uid counts as logged out: the user goes to login and the return skips the
            // search screen, so search is only reachable while logged in.
            case R.id.iv_search: // 搜索
                Intent intent=new Intent();
                if (Account.getInstance().getUid() == null) {
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent.setClass(getActivity(),Listener_SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.page_gift_are: // 动态区
                mNewHomePagePresenter.clickDongtai();
                MobclickAgent.onEvent(getActivity(),"index_dongtai");
                break;
            case R.id.img_home_dongtai: // home topic
                // Launched for a result so that a confirmed choice can redraw imgHome straight
                // away, without waiting for the next view creation.
                startActivityForResult(new Intent(getActivity(), HomeCustomTopicActivity.class), REQUEST_CODE_HOME_TOPIC);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves the current image in place.
        if (requestCode == REQUEST_CODE_HOME_TOPIC && resultCode == Activity.RESULT_OK) {
            showHomeTopic();
        }
    }

    /** Shows the saved home topic image (home_topic_pic, saved by HomeCustomTopicActivity) */
    private void showHomeTopic() {
        // A null value, meaning nothing has been saved yet, leaves the layout's default image; a
        // saved name is turned into a remote image path ending in "_select.png".
        String pic = SharePref.getInstance().getString("home_topic_pic");
        if (pic != null) {
            ImageLoader.getInstance().displayImage("http://img.example/images/home_topic/" + pic + "_select.png",
                    (ImageView) imgHome);
        }
    }
    /**
     * Checks the listener tab on MainActivity first, then broadcasts the
     * "com.sxy.action.tab.select" action with the chosen tab index from a runnable handed to
     * ThreadHelper, so the broadcast is not sent inline with the tab check.
     */
    private void gotoLecturerFragment(final int index) {
        activity.check(R.id.rb_listener);
        ThreadHelper.runOnBackgroundThread(new Runnable() {

            @Override
            public void run() {
                MobclickAgent.onEvent(getActivity(), "index_f_2");
                Intent intent = new Intent("com.sxy.action.tab.select");
                intent.putExtra("tab", index);
                getActivity().sendBroadcast(intent);
            }
        }, 100);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses getActivity() rather than the parameter and casts it, so hosting this fragment in
        // anything other than MainActivity throws ClassCastException here.
        this.activity = (MainActivity) getActivity();
    }

    void init(View v) {
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
        rl_baojian = v.findViewById(R.id.rl_baojian);
        rl_sanban = v.findViewById(R.id.rl_sanban);
        rl_caishui = v.findViewById(R.id.rl_caishui);
        rl_fawu = v.findViewById(R.id.rl_fawu);
        iv_search = v.findViewById(R.id.iv_search);
        home_dongtai_username = (TextView) v.findViewById(R.id.home_dongtai_username);
        page_gift_are = v.findViewById(R.id.page_gift_are);
        myGridview = (MyGridView) v.findViewById(R.id.myGridview);
        line = v.findViewById(R.id.line);
        imgHome = v.findViewById(R.id.img_home_dongtai);

        // The rl_* views get this listener, but onClick has no case for their ids, so tapping them
        // does nothing here.
        page_gift_are.setOnClickListener(this);
        rl_sanban.setOnClickListener(this);
        rl_caishui.setOnClickListener(this);
        rl_fawu.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        rl_baojian.setOnClickListener(this);
        imgHome.setOnClickListener(this);

        // Images are cached on disk but not in memory, and decoded as RGB_565, which uses 2 bytes
        // per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Sets a 2 * 1024 * 1024 = 2097152-byte memory cache limit. This configuration has to be
        // applied before showHomeTopic and the banner holders call displayImage.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(options).memoryCacheSize(2 * 1024 * 1024).build();
        ImageLoader.getInstance().init(configuration);
        showHomeTopic();
        // Created only after every view field is bound, since the view callbacks it drives write
        // into those fields.
        mNewHomePagePresenter = new NewHomePagePresenter(getActivity(), this);
        myGridview.setAdapter(new NewPageAdapter(drawables));
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0 but tab indexes start at 1, so the first cell selects
                // tab 1.
                gotoLecturerFragment(position + 1);
            }
        });

        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Multiplies before dividing so integer truncation happens once; for a width of 1080 this
        // gives 216.
        bottomHeight = (width * 2 / 10);
        // 根据屏幕宽高进行布局
        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        // Keeps the banner at a 15:7 width-to-height ratio; for a width of 1080 it is 504 pixels
        // tall.
        params.height = (width * 7 / 15);
        convenientBanner.setLayoutParams(params);
        params = page_gift_are.getLayoutParams();
        // Scales the strip from a 750-wide design where it was 128 tall; for a width of 1080 the
        // result is 138240 / 750, truncated to 184.
        params.height = (width * 128 / 750);
        page_gift_are.setLayoutParams(params);
        ivHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Feeds the grid from an array of drawable resource ids. getItem returns the boxed id and
     * getItemId returns the position.
     */
    class NewPageAdapter extends BaseAdapter {

        private int[] resources;

        public NewPageAdapter(int[] resources) {
            this.resources = resources;
        }

        @Override
        public int getCount() {
            return resources.length;
        }

        @Override
        public Object getItem(int position) {
            return resources[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflates through the stored MainActivity, so this depends on onAttach having
                // run.
                convertView = activity.getLayoutInflater().inflate(R.layout.item_newpage_gridview, parent, false);
                viewHolder.iv_bg_newpage = (ImageView) convertView.findViewById(R.id.iv_bg_newpage);
                ViewGroup.LayoutParams layoutParams = viewHolder.iv_bg_newpage.getLayoutParams();
                // Set only on fresh inflation, because recycled views keep their params. With a
                // 1920-pixel height and a bottomHeight of 216, each image is (1920 - 216) / 6 =
                // 284 pixels tall.
                layoutParams.height = ((ivHeight - bottomHeight) / 6);
                viewHolder.iv_bg_newpage.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Runs for both new and recycled views, so a reused cell always shows the image for
            // its current position.
            viewHolder.iv_bg_newpage.setImageResource(resources[position]);
            return convertView;
        }

    }

    /**
     * Stored as the convertView tag so recycled cells skip the findViewById lookup.
     */
    class ViewHolder {
        public ImageView iv_bg_newpage;
    }

    @Override
    public void refreshDongTaiUserName(String username) {
        home_dongtai_username.setText(username);
    }

    @Override
    public void refreshDongTaiType(String text, String text1, String text2) {

    }

    @Override
    public void refreshDongTaiPrice(String price) {

    }

    @Override
    public void refreshDongTaiListener(String listenerUser) {

    }

    @Override
    public void refreshCustomTypePic(String type) {
        // Moves the label from its own position upward by 1.5 times its own height; the type
        // argument is not used.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.5f);
        translateAnimation.setDuration(200);
        home_dongtai_username.setAnimation(translateAnimation);
    }

    @Override
    public void refreshDiBu(List entrences) {

    }

    @Override
    public void refresgHuodong(NewHomePageEntity.Huodong huodong) {

    }

    @Override
    public void refresgQuestion(String question) {

    }

    @Override
    public void showHelp(NewHomePageEntity.Icon icon) {

    }

    @Override
    public void refreshBanner(List banner) {
        // Each banner page gets a fresh FocusImageHolder. The two indicator drawables are for the
        // unselected and selected dots.
        convenientBanner
                .setPages(new CBViewHolderCreator<FocusImageHolder>() {
                    @Override
                    public FocusImageHolder createHolder() {
                        return new FocusImageHolder();
                    }
                }, banner)
                .setPageIndicator(new int[]{R.drawable.dot_normal2,
                        R.drawable.dot_focuse})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageTransformer(ConvenientBanner.Transformer.TabletTransformer);
    }

    public class FocusImageHolder implements CBPageAdapter.Holder<String> {

        private ImageView im_TopFocusPic;

        @Override
        public View createView(Context context) {
            im_TopFocusPic = new ImageView(context);
            im_TopFocusPic.setScaleType(ImageView.ScaleType.FIT_XY);
            return im_TopFocusPic;
        }

        /**
         * The image comes from the presenter's focus URL list at the same position, not from the
         * data string. The banner list passed to refreshBanner must therefore line up with that
         * URL list in order and length.
         */
        @Override
        public void UpdateUI(Context context, final int position, String data) {
            ImageLoader.getInstance().displayImage(
                    mNewHomePagePresenter.getNewHomePageEntity().getFocusEntity().getUrlList().get(position), im_TopFocusPic);
            im_TopFocusPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logged-out users go to login; otherwise the page position is passed back to
                    // the presenter, which chooses where the tap leads.
                    if (Account.getInstance().getUid() == null) {
                        startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        mNewHomePagePresenter.gotoFocus(position);
                    }

                }
            });
        }
    }

    @Override
    public void gotoStation(String id) {
        // Logs two analytics events for this tap, the station event and the shared focus event
        // that the other focus destinations also log.
        MobclickAgent.onEvent(getActivity(), "shouye_diantai");
        Intent intentstation = new Intent(getActivity(),
                PlayRecordListActivity.class);
        intentstation.putExtra("id", id);
        getActivity().startActivity(intentstation);
        MobclickAgent.onEvent(getActivity(),"index_focus_1");

    }

    @Override
    public void gotoAriticle(String title, String id,String commentNum,String viewNum) {
        Intent intent = new Intent();
        // LongStoryActivity receives the topic id under the key "topic_Id", and the counts are
        // passed as strings.
        intent.putExtra("title", title);
        intent.putExtra("topic_Id", id);
        intent.putExtra("commentNum", commentNum);
        intent.putExtra("viewNum", viewNum);
        intent.setClass(getActivity(), LongStoryActivity.class);
        getActivity().startActivity(intent);
        MobclickAgent.onEvent(getActivity(),"index_focus_1");
    }

    @Override
    public void gotoChat(String uid) {
        // A null uid starts nothing and logs no event.
        if (uid != null) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), ChatActivity.class);
            intent.putExtra("uid", uid);
            // Sends a chat type of "1" along with the target uid.
            intent.putExtra("type", "1");
            getActivity().startActivity(intent);
            MobclickAgent.onEvent(getActivity(),"index_focus_1");
        }
    }

    @Override
    public void gotoWebSite(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebSiteActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
        MobclickAgent.onEvent(getActivity(),"index_focus_1");
    }

    @Override
    public void gotoApplyListener() {
        getActivity().startActivity(new Intent(getActivity(), ApplyListenerWebActivity.class));
    }

    @Override
    public void gotoZhibo(ZhiboEntity zhiboEntity) {
        // ActivityPaid builds its own start intent from the live entity's id.
        startActivity(ActivityPaid.getStartIntent(activity, zhiboEntity.getId()));
    }

    @Override
    public void gotoLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
    }
}
