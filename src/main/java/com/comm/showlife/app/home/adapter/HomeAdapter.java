/*
 * Drives the home screen's scrolling list. Each HomeDataBean given to refresh becomes one row, and
 * the bean's view type picks the layout and the view holder for that row. One extra footer row
 * always follows the data. Most holders wrap a nested RecyclerView fed by a child adapter, and
 * each of those adapters is kept in a shared registry so that pause, resume and destroy can reach
 * it; refresh empties the registry, and holders add their adapter back when they bind. A has_child
 * flag arrives through EventBus and changes several rows' layouts on their next bind. The first
 * row also reads the notification bean to fill a scrolling notice, a banner and some App-wide
 * values, and turns taps into web pages, mini program launches or login prompts.
 */
package com.comm.showlife.app.home.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.home.ui.MessageWallActivity;
import com.comm.showlife.app.home.view.AutoHeightViewPager;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.HomeAdapterRefreshBean;
import com.comm.showlife.bean.HomeDataBean;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.bean.RefreshTextBean;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.LanguageSwitchUtil;
import com.comm.showlife.utils.PrefUtils;
import com.comm.showlife.view.AutoScrollTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeItemType, whose constants are both the values getItemViewType returns and the
 * cases onCreateViewHolder switches on.
 */
public class HomeAdapter extends RecyclerView.Adapter implements HomeItemType {
    private final String TAG = getClass().getSimpleName();

    /**
     * Kept as an Activity rather than a plain Context because the channel row calls
     * getWindowManager and getLayoutInflater on it, and every activity the rows open is started
     * from it.
     */
    private Activity context;
    /**
     * The adapter's own copy of the rows: refresh clears it and copies the caller's elements in,
     * so later changes to the caller's list object do not show until the next refresh.
     */
    private List<HomeDataBean> list = new ArrayList<HomeDataBean>();

    /**
     * Registry of the nested adapters the holders create, used only to forward lifecycle calls.
     * Holders add their adapter on creation and again on every bind, guarded by contains, so each
     * adapter appears at most once.
     */
    private List<HomeBaseAdapter> adapters = new ArrayList<HomeBaseAdapter>();

    /**
     * Title of the top row, assigned by whichever TopViewHolder was constructed last.
     */
    private TextView tv_reco;
    /**
     * Set from the latest HomeViewPageBean or RefreshTextBean. The value "1" hides the channel
     * row's ll_con and the section tab bar and changes the top row's title. It is only read when a
     * row binds, so a new value shows on the next bind.
     */
    private String has_child;

    /**
     * Adapter-level views filled by the channel holder; when several channel holders exist, the
     * last one constructed owns these fields.
     */
    private LinearLayout ll_con;
    private AutoScrollTextView Notification_txt;
    /**
     * Banner state copied from the notification bean's book event. isLive makes a banner tap
     * launch a mini program instead of opening book_url. Both keep their earlier values when a
     * later bean carries no event.
     */
    private boolean isLive = false;
    private String book_url = null;

    /**
     * Registers with EventBus at once, so has_child can be updated even before the first refresh.
     */
    public HomeAdapter(Activity context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces every row, and the order of steps matters. Rush countdowns in the old nested
     * adapters are paused before the registry is cleared, because once it is cleared they can no
     * longer be reached. The registry fills again as holders bind after notifyDataSetChanged.
     */
    public void refresh(List<HomeDataBean> list) {

        // Announces the reload to other EventBus subscribers before any of this adapter's state
        // changes.
        EventBus.getDefault().post(new HomeAdapterRefreshBean(true));

        onPause();
        if (adapters != null) {
            adapters.clear();
        }
        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
        // Acts on the registry as it stands at this call, right after it was emptied and before
        // any rebind has taken place.
        onResume();

    }


    /**
     * Each of the six HomeItemType values inflates its own layout into the matching holder.
     * Inflating with the parent but attachToRoot false lets the parent's layout params apply while
     * RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case ITEM_TYPE_CHANNEL:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_channel, parent, false);
                return new ChannelViewHolder(view);
            case ITEM_TYPE_RUSH:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_rush, parent, false);
                return new RushViewHolder(view);
            case ITEM_TYPE_SECTION:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_section, parent, false);
                return new SectionViewHolder(view);
            case ITEM_TYPE_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_top, parent, false);
                return new TopViewHolder(view);
            case ITEM_TYPE_PROMOTION:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_promotion2, parent, false);
                return new PromotionViewHolder(view);
            case ITEM_TYPE_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_bottom, parent, false);
                return new BottomViewHolder(view);
            default:
                break;
        }

        return null;
    }

    /**
     * Builds a WeChat API object for wechat_id and sends a launch request for a released mini
     * program. program_id goes into the request's userName and path picks the page inside the mini
     * program.
     */
    private void OpenMiniProgram(String wechat_id, String program_id, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechat_id);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = program_id;  // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Dispatches by holder class rather than by view type. The adapter position is passed on so
     * each holder reads its own bean through getItem; the footer's setData does nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).setData(position);
        } else if (holder instanceof RushViewHolder) {
            ((RushViewHolder) holder).setData(position);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).setData(position);
        } else if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).setData(position);
        } else if (holder instanceof PromotionViewHolder) {
            ((PromotionViewHolder) holder).setData(position);
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).setData(position);
        }

    }

    /**
     * Always one more than the data size, for the footer: three beans give four rows, with
     * position 3 as the footer. An empty list still yields one row.
     */
    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and never touches list, which has no element at that
        // index. With four rows, position 3 equals 4 - 1 and returns ITEM_TYPE_BOTTOM.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_BOTTOM;
        }

        // Only reached for positions below list.size(), so getItem stays in range. The bean's view
        // type must be one of the constants onCreateViewHolder handles.
        HomeDataBean dataBean = getItem(position);

        return dataBean.getViewType();
    }

    /**
     * Valid only from 0 to list.size() - 1, so never for the footer position.
     */
    public HomeDataBean getItem(int position) {
        return list.get(position);
    }


    /**
     * Forwards destruction to every registered nested adapter. Adapters dropped by the last
     * refresh and not registered again since are not reached.
     */
    public void onDestroy() {
        if (adapters != null) {
            for (HomeBaseAdapter baseAdapter : adapters) {
                baseAdapter.onDestroy();
            }
        }
    }

    /**
     * Only HomeRushTimeAdapter has pause and resume hooks, so the other nested adapters are
     * skipped.
     */
    public void onResume() {
        if (adapters != null) {
            for (HomeBaseAdapter baseAdapter : adapters) {
                if (baseAdapter instanceof HomeRushTimeAdapter) {
                    ((HomeRushTimeAdapter) baseAdapter).onResume();
                }
            }
        }
    }

    /**
     * Mirror of onResume. refresh also calls it before the registry is cleared, so the old
     * countdowns stop.
     */
    public void onPause() {
        if (adapters != null) {
            for (HomeBaseAdapter baseAdapter : adapters) {
                if (baseAdapter instanceof HomeRushTimeAdapter) {
                    ((HomeRushTimeAdapter) baseAdapter).onPause();
                }
            }
        }
    }

    /**
     * Delivered on the main thread, the same thread that binds rows and reads has_child. A null
     * event leaves the flag unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeViewPageBean event) {
        if (null == event) {
            return;
        }

        has_child = event.getHas_child();
    }

    /**
     * Same update as the HomeViewPageBean handler, for the other event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTextBean event) {
        if (null == event) {
            return;
        }
        has_child = event.getHas_child();
    }

    /**
     * First row of the list. It holds a scrolling notice and an event banner taken from the
     * notification bean, a three-page icon pager, a five-column grid of the bean's own info and a
     * message entry. One listener handles every tap and tells them apart by view id.
     */
    private class ChannelViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout phonepay, cardiscount, ticket, asiapay, zhifubao;
        private LinearLayout game1, game2, game3, game4, game5;
        private LinearLayout tools1, tools2, tools4, tools5, tools6, tools7, tools8, tools9, tools10;
        private RecyclerView recyclerView;
        private HomeChannelAdapter adapter;
        private AutoHeightViewPager ChannelViewPager;     //页卡内容

        private SimpleDraweeView kouzhao_simpleView;

        /**
         * The three prebuilt pager pages in order, inflated from the recharge, service and game
         * icon layouts.
         */
        private ArrayList<View> pageview;

        /**
         * offset and one are only assigned in InitChannelViewPager and only read by the page
         * listener.
         */
        private int offset = 0;// 动画图片偏移量
        private int currIndex = 0;// 当前页卡编号
        private int bmpW;// 动画图片宽度
        private int one;

        /**
         * The three init steps run in this order before ll_con is looked up. Each bind calls
         * InitNotification again, so the notice state set here is replaced on setData.
         */
        public ChannelViewHolder(View view) {
            super(view);
            InitNotification();   //初始化通知栏
            InitFirstColumn();    //初始化首列
            InitRecyclerView();  //初始化列表
            // ll_con is an adapter field read later by setData, so the last constructed channel
            // holder decides which view it is.
            ll_con = (LinearLayout) view.findViewById(R.id.ll_con);
            view.findViewById(R.id.message).setOnClickListener(this);
        }

        /**
         * Scans the rows for the first bean whose item type equals "notification" and stops there.
         * If there is none, the notice and banner keep whatever state they had. Besides the notice
         * text it writes shared values: the pay domain, App-wide delivery and cart tips, the head
         * info, and the banner fields that onClick reads.
         */
        private void InitNotification(){
            Notification_txt = (AutoScrollTextView) itemView.findViewById(R.id.Notification_txt);
            kouzhao_simpleView = (SimpleDraweeView) itemView.findViewById(R.id.kouzhao_simpleView);
            // The listener is set before any data check, so the banner responds to taps whenever
            // it is visible.
            kouzhao_simpleView.setOnClickListener(this);
            for (int i = 0; i < list.size(); i++) {
                // compareTo returns non-zero when the strings differ, so this skips every bean
                // that is not the notification one.
                if (list.get(i).getItemType().compareTo("notification") != 0) {
                    continue;
                }
                // Everything below, the banner included, is only updated when the notification has
                // at least one message. An empty info list only hides the notice.
                if (list.get(i).getInfo().size() != 0) { //if there is info in notification
                    // Cleared first because the messages are appended one after another, and each
                    // bind would otherwise add them again.
                    Notification_txt.setText("");
                    Notification_txt.setVisibility(View.VISIBLE);
                    for (int j = 0; j < list.get(i).getInfo().size(); j++) {
                        // The app model's language picks Chinese text for "zh" and English text
                        // for anything else. The order block below uses LanguageSwitchUtil for the
                        // same choice.
                        if (App.getAppController().getModel().getLanguage().compareTo("zh") == 0) {
                            Notification_txt.append(list.get(i).getInfo().get(j).getMessage());
                        } else {
                            Notification_txt.append(list.get(i).getInfo().get(j).getMessage_en());
                        }
                    }
                    // The scroller gets the window manager and only starts once the full text is
                    // in place.
                    Notification_txt.init(context.getWindowManager());
                    Notification_txt.startScroll();
                    // Only the first message's pay domain is stored, under the in-memory "Domain"
                    // key, and only when it is non-null.
                    if (list.get(i).getInfo().get(0).getPaydomain() != null) {
                        PrefUtils.setMemoryString("Domain", list.get(i).getInfo().get(0).getPaydomain());
                    }

                    // Only the first order info entry is used. App.DeliveryTime and App.CartTip
                    // keep their older values when the list is null or empty.
                    if (list.get(i).getOrder_info() != null) {
                        if (list.get(i).getOrder_info().size() != 0) {
                            if (LanguageSwitchUtil.getInstance().isEnglishLanguage()) {
                                App.DeliveryTime = list.get(i).getOrder_info().get(0).getMessage_en();
                                App.CartTip = list.get(i).getOrder_info().get(0).getCart_tip_en();
                            } else {
                                App.DeliveryTime = list.get(i).getOrder_info().get(0).getMessage();
                                App.CartTip = list.get(i).getOrder_info().get(0).getCart_tip();
                            }
                        }
                    }

                    if (list.get(i).getBook_event() != null) {
                        if (list.get(i).getBook_event().getPic() != null) {
                            kouzhao_simpleView.setImageURI(Uri.parse(list.get(i).getBook_event().getPic()));
                            kouzhao_simpleView.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) kouzhao_simpleView.getLayoutParams();
                            // The banner spans the screen width, and its height is scaled by
                            // 120/690. On a 1080-pixel screen that gives 1080 * 120 / 690 = 187
                            // after integer division. The multiplication runs first so the ratio
                            // is not truncated to zero.
                            layoutParams.width = Device.screenWidth;
                            layoutParams.height = Device.screenWidth * 120 / 690;
                            kouzhao_simpleView.setLayoutParams(layoutParams);
                            // Stored for onClick, where isLive chooses between launching the live
                            // mini program and opening this URL.
                            book_url = list.get(i).getBook_event().getUrl();
                            isLive = list.get(i).getBook_event().isLive();
                        } else {
                            kouzhao_simpleView.setVisibility(View.GONE);
                        }
                    } else {
                        kouzhao_simpleView.setVisibility(View.GONE);
                    }

                    // App.GlobalHeadmanInfo is only overwritten when the bean carries one.
                    if (list.get(i).getHeadman_info() != null) {
                        App.GlobalHeadmanInfo = list.get(i).getHeadman_info();
                    }
                } else {
                    Notification_txt.setVisibility(View.GONE);
                }
                // Only the first notification bean is handled, even if several are present.
                break;
            }
        }

        private void InitFirstColumn(){
            ChannelViewPager = (AutoHeightViewPager) itemView.findViewById(R.id.item_home_channel_viewPage);
            InitChannelViewPager();
        }

        /**
         * Records the selected page and asks the pager to lay out again. The pager has three
         * pages, so positions 0 to 2 are the cases. Each case builds a TranslateAnimation from
         * offset and one; on a 1080-pixel screen, page 1 goes from 270 to 540.
         */
        public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;

                switch (position) {
                    case 0:
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        break;
                    case 1:
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(offset + offset,
                                offset, 0, 0);
                        break;
                }
                // currIndex is only written here.
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);
                // requestLayout triggers a new measure pass, so the auto-height pager is measured
                // again with the newly selected page current.
                ChannelViewPager.requestLayout();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        }

        /**
         * Inflates the three pages with no parent because the pager attaches them itself. It then
         * wires every icon to this holder's onClick before building the pager.
         */
        private void InitChannelViewPager(){
            LayoutInflater inflater = context.getLayoutInflater();
            View view1 = inflater.inflate(R.layout.item_icon_recharge, null);
            View view2 = inflater.inflate(R.layout.item_icon_service, null);
            View view3 = inflater.inflate(R.layout.item_icon_game, null);
            pageview = new ArrayList<View>();
            pageview.add(view1);
            pageview.add(view2);
            pageview.add(view3);

            // Each icon is looked up in the page that holds it. The IDs must exist in that page's
            // layout, or findViewById returns null and the setOnClickListener call below throws.
            asiapay = (LinearLayout) view1.findViewById(R.id.asiapay);
            zhifubao = (LinearLayout) view1.findViewById(R.id.zhifubao);
            ticket = (LinearLayout) view1.findViewById(R.id.ticket);
            phonepay = (LinearLayout) view1.findViewById(R.id.phonepay);
            cardiscount = (LinearLayout) view1.findViewById(R.id.cardiscount);

            game1 = (LinearLayout) view3.findViewById(R.id.game_1);
            game2 = (LinearLayout) view3.findViewById(R.id.game_2);
            game3 = (LinearLayout) view3.findViewById(R.id.game_3);
            game4 = (LinearLayout) view3.findViewById(R.id.game_4);
            game5 = (LinearLayout) view3.findViewById(R.id.game_5);

            tools2 = (LinearLayout) view2.findViewById(R.id.tools_2);
            tools4 = (LinearLayout) view2.findViewById(R.id.tools_4);
            tools5 = (LinearLayout) view2.findViewById(R.id.tools_5);
            tools6 = (LinearLayout) view2.findViewById(R.id.tools_6);
            tools7 = (LinearLayout) view2.findViewById(R.id.tools_7);
            tools8 = (LinearLayout) view2.findViewById(R.id.tools_8);
            tools9 = (LinearLayout) view2.findViewById(R.id.tools_9);
            tools10 = (LinearLayout) view2.findViewById(R.id.tools_10);

            asiapay.setOnClickListener(this);
            zhifubao.setOnClickListener(this);
            ticket.setOnClickListener(this);
            phonepay.setOnClickListener(this);
            cardiscount.setOnClickListener(this);
            game1.setOnClickListener(this);
            game2.setOnClickListener(this);
            game3.setOnClickListener(this);
            game4.setOnClickListener(this);
            game5.setOnClickListener(this);
            tools2.setOnClickListener(this);
            tools4.setOnClickListener(this);
            tools5.setOnClickListener(this);
            tools6.setOnClickListener(this);
            tools7.setOnClickListener(this);
            tools8.setOnClickListener(this);
            tools9.setOnClickListener(this);
            tools10.setOnClickListener(this);
            // 填充ViewPager的数据适配器
            PagerAdapter mPagerAdapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Identity comparison works because instantiateItem returns the page view
                    // itself as its key.
                    return view == object;
                }

                @Override
                public int getCount() {
                    return pageview.size();
                }

                // Uses the View-container overloads. Pages are only detached, and the same three
                // views are added back when the pager needs them again.
                @Override
                public void destroyItem(View container, int position, Object object) {
                    ((ViewPager) container).removeView(pageview.get(position));
                }

                // Attaches the prebuilt view for the position instead of inflating a new one.
                @Override
                public Object instantiateItem(View container, int position) {
                    ((ViewPager) container).addView(pageview.get(position));
                    return pageview.get(position);
                }
            };

            // A limit of 3 covers both other pages from any position, so none of the three is
            // destroyed while swiping.
            ChannelViewPager.setOffscreenPageLimit(3);
            ChannelViewPager.setAdapter(mPagerAdapter);
            ChannelViewPager.setCurrentItem(0); // 预设当前要显示的item

            ChannelViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

            // 获取手机的分辨率
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the display width in pixels to compute the offsets the page listener uses.
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // bmpW keeps its default of 0, so offset is a quarter of the screen width and one is
            // half of it. On a 1080-pixel screen, offset is (540 - 0) / 2 = 270 and one is 540.
            offset = (screenW / 2 - bmpW) / 2;
            one = offset * 2 + bmpW;
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);
        }

        /**
         * Five-column grid with nested scrolling off, so the outer home list does the scrolling.
         * The adapter is created once per holder and registered so lifecycle calls reach it.
         */
        private void InitRecyclerView(){
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomeChannelAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }

        }

        /**
         * Adds the grid adapter back to the registry because refresh empties it. It then feeds the
         * adapter the bean's info and sets it on the grid on every bind.
         */
        public void setData(int position) {
            InitNotification();   // a rebound holder shows the refreshed notices and event
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);


            // With has_child "1", ll_con hides, and the grid also hides when the bean has exactly
            // one info item; any other flag shows both. For example, flag "1" with two items hides
            // ll_con but keeps the grid.
            if (has_child != null && has_child.equals("1"))
            {
                ll_con.setVisibility(View.GONE);
                if (getItem(position).getInfo().size() == 1)
                {
                    recyclerView.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }else{
                ll_con.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Routes taps by view id. The ticket and car entries check App.isLogined and otherwise
         * offer a dialog that leads to LoginActivity. The message entry uses CheckLoginStateHelper
         * instead, and the remaining icons open without a login check.
         */
        @Override
        public void onClick(View v)
        {
            final String WX_APP_SAMB_ORDER = "YOUR_WECHAT_APP_ID";
            switch (v.getId())
            {
                case R.id.kouzhao_simpleView:
                    // A live event launches the live page of a mini program, with the app id
                    // switched by API.isDebug. Otherwise book_url opens in the card web view, and
                    // nothing happens when no URL has been set.
                    if (isLive)
                    {
                        String wechat_id = "YOUR_WECHAT_APP_ID";
                        if (API.isDebug)
                        {
                            wechat_id = "YOUR_WECHAT_DEBUG_APP_ID";
                        }
                        OpenMiniProgram(wechat_id, "YOUR_LIVE_MINI_PROGRAM_ID", "pages/live/live");
                    }else{
                        if (book_url != null)
                        {
                            context.startActivity(new Intent(context, PhoneCardWebViewActivity.class).putExtra("payurl", book_url));
                        }
                    }
                    break;
                case R.id.asiapay:
                    // Chinese and English variants of the same page, chosen by the app model's
                    // language.
                    if (App.getAppController().getModel().getLanguage().compareTo("zh") == 0) {
                        context.startActivity(new Intent(context, PhoneCardWebViewActivity.class).putExtra("payurl", "http://shop.example/wechat/templates/index/vipredpackage.html"));
                    } else {
                        context.startActivity(new Intent(context, PhoneCardWebViewActivity.class).putExtra("payurl", "http://shop.example/wechat/templates/index/vipredpackage_en.html"));
                    }
                    break;
                case R.id.zhifubao:
                    // Opens the mini program's index page using the app id held in
                    // WX_APP_SAMB_ORDER.
                    OpenMiniProgram(WX_APP_SAMB_ORDER, "YOUR_MINI_PROGRAM_ID", "pages/index/index");
                    break;
                case R.id.ticket:
                    // Requires a session. The dialog's positive button dismisses it and opens
                    // LoginActivity; the negative button only closes it.
                    if(App.isLogined()){
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.discount)).putExtra("url", "https://merchant.singaporepay.sg/ta/home"));
                    }else
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.login_please)
                                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }).show();
                    break;
                case R.id.cardiscount:

                    // Same login gate as the ticket entry. The page path under API.Domain is
                    // picked by the app model's language.
                    if(App.isLogined()){
                        if (App.getAppController().getModel().getLanguage().compareTo("zh") == 0)
                        {
                            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.car_discout)).putExtra("url", API.Domain + "/wechat/templates/esso/index.html?v=202104"));
                        }else{
                            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.car_discout)).putExtra("url", API.Domain + "/wechat/templates/esso/en_index.html?v=202104"));
                        }
                    }else
                        new AlertDialog.Builder(context)
                                .setMessage(R.string.login_please)
                                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }).show();
                    break;
                case R.id.phonepay:
                    // Opened without a login check, with the URL passed as "payurl" like the other
                    // card web view entries.
                    context.startActivity(new Intent(context, PhoneCardWebViewActivity.class).putExtra("payurl", API.Domain + "/wechat/templates/index/phone_recharges.html"));
                    break;
                case R.id.game_1:
                    // Each game opens its page under API.Domain in WebViewActivity, with a
                    // localized title passed as "title".
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.fishing_expert)).putExtra("url", API.Domain + "/fishjoy/index.html"));
                    break;
                case R.id.game_2:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.escape_room)).putExtra("url", API.Domain + "/mishi/index.html"));
                    break;
                case R.id.game_3:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.strongest_eye)).putExtra("url", API.Domain + "/zuiqiangyanli/index.html"));
                    break;
                case R.id.game_4:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.laser_defense)).putExtra("url", API.Domain + "/jg/index.html"));
                    break;
                case R.id.game_5:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.bear_haunt)).putExtra("url", API.Domain + "/xiongchumo/index.html"));
                    break;
                case R.id.tools_2:
                    // Each tool entry opens an external page in WebViewActivity with a localized
                    // title.
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.exchanger_rate)).putExtra("url", "http://www.mycurrency.net/"));
                    break;
                case R.id.tools_4:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.flight)).putExtra("url", "http://www.changiairport.com/en/flights/departures.html"));
                    break;
                case R.id.tools_5:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.film)).putExtra("url", "https://www.gv.com.sg/#/"));
                    break;
                case R.id.tools_6:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.toto)).putExtra("url", "https://apps.orgs.live/lottery?embed"));
                    break;
                case R.id.tools_7:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.bus_router)).putExtra("url", "https://busrouter.sg/"));
                    break;
                case R.id.tools_8:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.mrt_router)).putExtra("url", "https://railrouter.sg/"));
                    break;
                case R.id.tools_9:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.traffic_live)).putExtra("url", "https://apps.orgs.live/c5946?embed=1"));
                    break;
                case R.id.tools_10:
                    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", context.getResources().getString(R.string.radio_cloud)).putExtra("url", "https://music.yeie.net/"));
                    break;
                case R.id.message:
                    // The message wall opens only when checkLogin returns true; otherwise nothing
                    // more happens here.
                    if (CheckLoginStateHelper.checkLogin(context))
                        context.startActivity(new Intent(context, MessageWallActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flash sale row. recyclerView lists time slots through HomeRushTimeAdapter, and recyclerView2
     * lists the selected slot's goods through HomeRushAdapter. The holder acts as the time
     * adapter's listener and receives slot taps and countdown text.
     */
    private class RushViewHolder extends RecyclerView.ViewHolder implements
            HomeRushTimeAdapter.OnRushTimeAdapterListener {
        private RecyclerView recyclerView;
        private RecyclerView recyclerView2;

        private HomeRushTimeAdapter timeAdapter;
        private HomeRushAdapter rushAdapter;
        private TextView rush_state, end_time;
        private LinearLayout ll_lh;
        private RelativeLayout rl_lh;
        private TextView rush_hour, rush_min, rush_sec;

        /**
         * Both lists scroll horizontally with nested scrolling off. The two adapters are created
         * once per holder and registered, so pause and resume reach the time adapter's countdown.
         */
        public RushViewHolder(View view) {
            super(view);
            rush_state = (TextView) view.findViewById(R.id.rush_state);
            end_time = (TextView) view.findViewById(R.id.end_time);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            ll_lh = (LinearLayout) view.findViewById(R.id.ll_lh);
            rl_lh = (RelativeLayout) view.findViewById(R.id.rl_lh);
            rush_hour = (TextView) view.findViewById(R.id.rush_hour_txt);
            rush_min = (TextView) view.findViewById(R.id.rush_min_txt);
            rush_sec = (TextView) view.findViewById(R.id.rush_sec_txt);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);


            recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
            linearLayoutManager2.setSmoothScrollbarEnabled(true);
            linearLayoutManager2.setAutoMeasureEnabled(true);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView2.setLayoutManager(linearLayoutManager2);
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
            recyclerView2.setHasFixedSize(true);
            recyclerView2.setNestedScrollingEnabled(false);

            if (timeAdapter == null) {
                timeAdapter = new HomeRushTimeAdapter(context);
                // The listener is set before any data arrives, so the first countdown text and
                // every slot tap reach this holder.
                timeAdapter.setOnTimeItemClick(this);
            }
            if (!adapters.contains(timeAdapter)) {
                adapters.add(timeAdapter);
            }

            if (rushAdapter == null) {
                rushAdapter = new HomeRushAdapter(context);
            }
            if (!adapters.contains(rushAdapter)) {
                adapters.add(rushAdapter);
            }

        }

        /**
         * Adds both adapters back to the registry first, because refresh empties it before rows
         * bind again.
         */
        public void setData(int position) {
            if (!adapters.contains(timeAdapter)) {
                adapters.add(timeAdapter);
            }
            if (!adapters.contains(rushAdapter)) {
                adapters.add(rushAdapter);
            }
            // An empty info list hides all of the row's content. A non-empty or null list shows
            // ll_lh and the goods list. In both visible cases the time-slot list and rl_lh stay
            // hidden.
            if (getItem(position).getInfo() != null)
            {
                if (getItem(position).getInfo().size() == 0)
                {
                    ll_lh.setVisibility(View.GONE);
                    rl_lh.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                }else{
                    ll_lh.setVisibility(View.VISIBLE);
                    rl_lh.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                }
            }else{
                ll_lh.setVisibility(View.VISIBLE);
                rl_lh.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
            }

            // The slot adapter is only refreshed with a non-empty list, so a null or empty list
            // leaves the previous slots in place.
            if (getItem(position).getInfo() != null){
                if (getItem(position).getInfo().size() > 0)
                {
                    timeAdapter.refresh(getItem(position).getInfo());
                }
            }

            recyclerView.setAdapter(timeAdapter);

            // Goods come from the slot at the time adapter's selected position, and only when it
            // has slots, so getItem is never called on an empty adapter.
            if (timeAdapter.getItemCount() > 0) {
                rushAdapter.refresh(timeAdapter.getItem(timeAdapter.getSelectPos()).getGoods());
            }

            recyclerView2.setAdapter(rushAdapter);
        }

        /**
         * Switches the goods list to the tapped slot, with setRefreshData(true) set before each
         * refresh.
         */
        @Override
        public void onTimeItemClick(int position) {
            if (rushAdapter != null) {
                rushAdapter.setRefreshData(true);
                rushAdapter.refresh(timeAdapter.getItem(position).getGoods());
            }
        }

        /**
         * Shows the state text even when no time is given, then returns early for a null or empty
         * time. A non-empty time string must have two characters before each unit marker.
         */
        @Override
        public void onTime(String state, String time) {
            rush_state.setText(state);
            if (time == null) return;
            if (time.length() == 0) return;
            end_time.setText(time);
            // An "h" marks the English form; otherwise the Chinese unit characters are used. The
            // two characters before each marker become one field, so "01h23m45s" gives 01, 23 and
            // 45, and "01时23分45秒" gives the same.
            if (time.indexOf("h") != -1) {
                rush_hour.setText(time.substring(time.indexOf("h") - 2, time.indexOf("h")));
                rush_min.setText(time.substring(time.indexOf("m") - 2, time.indexOf("m")));
                rush_sec.setText(time.substring(time.indexOf("s") - 2, time.indexOf("s")));
            } else {
                rush_hour.setText(time.substring(time.indexOf("时") - 2, time.indexOf("时")));
                rush_min.setText(time.substring(time.indexOf("分") - 2, time.indexOf("分")));
                rush_sec.setText(time.substring(time.indexOf("秒") - 2, time.indexOf("秒")));
            }


        }

    }

    /**
     * Section row with three tabs over one list. Tapping a tab shows only the matching entry of
     * the section adapter's viewList and highlights that tab.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private LinearLayout section_select_view, newProduct_view, fullGift_view, Featured_view;
        private LinearLayout newProduct_layout, fullGift_layout, featured_layout;
        private TextView newProduct_txt, fullGift_txt, featured_txt;

        private RecyclerView recyclerView;
        private NewHomeSectionAdapter adapter;

        public SectionViewHolder(View view) {
            super(view);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            section_select_view = (LinearLayout) view.findViewById(R.id.section_select_view);
            newProduct_view = (LinearLayout) view.findViewById(R.id.Item_newProduct_view);
            fullGift_view = (LinearLayout) view.findViewById(R.id.Item_FullGift_view);
            Featured_view = (LinearLayout) view.findViewById(R.id.Item_Featured_view);
            newProduct_layout = (LinearLayout) view.findViewById(R.id.Item_newProduct_layout);
            fullGift_layout = (LinearLayout) view.findViewById(R.id.Item_fullGift_layout);
            featured_layout = (LinearLayout) view.findViewById(R.id.Item_featured_layout);
            newProduct_txt = (TextView) view.findViewById(R.id.Item_newProduct_txt);
            fullGift_txt = (TextView) view.findViewById(R.id.Item_FullGift_txt);
            featured_txt = (TextView) view.findViewById(R.id.Item_Featured_txt);
            newProduct_view.setOnClickListener(this);
            fullGift_view.setOnClickListener(this);
            Featured_view.setOnClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new NewHomeSectionAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        /**
         * Adds the adapter back to the registry and refills it on every bind. The tab bar hides
         * when has_child is "1".
         */
        public void setData(int position) {
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
            if (has_child != null && has_child.equals("1"))
            {
                section_select_view.setVisibility(View.GONE);
            }else{
                section_select_view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Tab index i must line up with viewList index i: 0 for new products, 1 for full gift and
         * 2 for featured, as onClick passes them. Hidden entries get height 0 as well as GONE so
         * they take no space in the list, and the shown entry goes back to WRAP_CONTENT.
         */
        private void SwitchSectionView(int position) {


            for (int i = 0; i < adapter.viewList.size(); i++)
            {
                if (position == i)
                {
                    adapter.viewList.get(i).setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) adapter.viewList.get(i).getLayoutParams();
                    params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    adapter.viewList.get(i).setLayoutParams(params);
                } else {
                    adapter.viewList.get(i).setVisibility(View.GONE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) adapter.viewList.get(i).getLayoutParams();
                    params.height = 0;
                    adapter.viewList.get(i).setLayoutParams(params);
                }
            }
            // Every tab is first reset to the plain state: gray, regular, 14sp, with its indicator
            // hidden. Only the selected tab then ends up bold at 16sp, and an index outside 0 to 2
            // leaves all tabs plain.
            newProduct_layout.setVisibility(View.GONE);
            fullGift_layout.setVisibility(View.GONE);
            featured_layout.setVisibility(View.GONE);

            newProduct_txt.setTextColor(context.getResources().getColor(R.color.bt_gray_bg));
            newProduct_txt.setTypeface(Typeface.DEFAULT);
            newProduct_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            fullGift_txt.setTextColor(context.getResources().getColor(R.color.bt_gray_bg));
            fullGift_txt.setTypeface(Typeface.DEFAULT);
            fullGift_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            featured_txt.setTextColor(context.getResources().getColor(R.color.bt_gray_bg));
            featured_txt.setTypeface(Typeface.DEFAULT);
            featured_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // The selected tab shows its indicator layout and takes the colum_select_text color.
            if (position == 0) {
                newProduct_layout.setVisibility(View.VISIBLE);
                newProduct_txt.setTextColor(context.getResources().getColor(R.color.colum_select_text));
                newProduct_txt.setTypeface(Typeface.DEFAULT_BOLD);
                newProduct_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (position == 1) {
                fullGift_layout.setVisibility(View.VISIBLE);
                fullGift_txt.setTextColor(context.getResources().getColor(R.color.colum_select_text));
                fullGift_txt.setTypeface(Typeface.DEFAULT_BOLD);
                fullGift_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (position == 2) {
                featured_layout.setVisibility(View.VISIBLE);
                featured_txt.setTextColor(context.getResources().getColor(R.color.colum_select_text));
                featured_txt.setTypeface(Typeface.DEFAULT_BOLD);
                featured_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }


            // Makes the list lay out again with the changed heights and visibility.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Item_newProduct_view:
                    SwitchSectionView(0);
                    break;
                case R.id.Item_FullGift_view:
                    SwitchSectionView(1);
                    break;
                case R.id.Item_Featured_view:
                    SwitchSectionView(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Four-column grid of the bean's info. This holder also assigns the adapter-level tv_reco
     * title.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder  {
        private RecyclerView recyclerView;
        private HomeTopAdapter adapter;

        public TopViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            tv_reco = (TextView) view.findViewById(R.id.tv_reco);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomeTopAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }

        }

        /**
         * Adds the adapter back to the registry and refills it. The title uses the home_recommend
         * string when has_child is "1" and home_top otherwise.
         */
        public void setData(int position) {
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);

            if (has_child != null && has_child.equals("1"))
            {
                tv_reco.setText(context.getString(R.string.home_recommend));   //推荐
            }else{
                tv_reco.setText(context.getString(R.string.home_top));   //本周最热
            }

        }

    }

    /**
     * Promotion row: a vertical grid with twelve spans per row, shown inside ll_pa.
     */
    private class PromotionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HomePromotionAdapter adapter;
        private LinearLayout ll_pa;

        public PromotionViewHolder(View view) {
            super(view);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            ll_pa = (LinearLayout) view.findViewById(R.id.ll_pa);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 12, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomePromotionAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        /**
         * ll_pa hides only for an empty info list; a null list keeps it visible. The adapter is
         * added back to the registry, refreshed and set in every case.
         */
        public void setData(int position) {
            if (getItem(position).getInfo() != null)
            {
                if (getItem(position).getInfo().size() == 0)
                {
                    ll_pa.setVisibility(View.GONE);
                }else{
                    ll_pa.setVisibility(View.VISIBLE);
                }
            }else {
                ll_pa.setVisibility(View.VISIBLE);
            }

            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Footer row that getItemCount appends after the data. It carries no bean, and its setData
     * does nothing.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View view) {
            super(view);

        }

        public void setData(int position) {


        }
    }
}
