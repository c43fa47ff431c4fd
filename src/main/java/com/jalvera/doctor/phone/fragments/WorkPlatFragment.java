/*
 * Hosts the work platform: a ViewPager holding ToTreatListFragment and AlreadyAcceptFragment, a
 * sliding tab strip whose titles carry counts, and a start panel that covers the pager while the
 * doctor status is "0". The child fragments report counts through OnCountChangedListener, which
 * rewrites the matching tab title, and page selection tells the to-treat list to reload or stop.
 * Its own InquiryRepository acts only on status changes, which re-run updateEmptyState(), and
 * backs the bottom menu and the start button.
 */
package com.jalvera.doctor.phone.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatNotice;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作平台：待接诊和已接诊页
 */
public class WorkPlatFragment extends Fragment {
    @BindView(R.id.iv_empty)
    ImageView ivStart;
    @BindView(R.id.tv_empty)
    TextView tvStart;
    @BindView(R.id.btn_empty)
    Button btnStart;
    @BindView(R.id.fl_start)
    FrameLayout flStart;
    @BindView(R.id.stl_treat)
    SlidingTabLayout sTabTreat;
    @BindView(R.id.vp_work_plat)
    ViewPager vpWorkPlat;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left_back)
    TextView tvBack;
    @BindView(R.id.iv_action_more_menu)
    ImageView ivMenu;

    private Unbinder unbinder;
    private String[] tabTitles;
    /**
     * Shared by the bottom menu and the start button, so status changes they cause come back
     * through the callback set in initQueueLoader().
     */
    private InquiryRepository queueLoader;
    /**
     * Hold the latest counts reported by the child fragments and supply the tab titles built in
     * initTabs().
     */
    private int toTreatCount, acceptedCount;
    private ToTreatListFragment toTreatFragment;
    private AlreadyAcceptFragment alreadyAcceptFragment;
    private ArrayList<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_plat, container, false);
        unbinder = ButterKnife.bind(this, view);
        initQueueLoader();
        initTitleBar();
        initStatusBarPadding();
        // initPager() must run before initTabs(), which hands fragmentList to the tab layout.
        initPager();
        initTabs();
        // Paired with the unregister call in onDestroyView().
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 初始化数据加载器
     */
    private void initQueueLoader() {
        queueLoader = new InquiryRepository();
        // Of all the callback methods, only onStatusChanged has a body.
        queueLoader.setCallback(new InquiryCallback() {
            @Override
            public void onStatusChanged(String status) {
                // 显示状态页
                updateEmptyState();
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onQueueLoaded(boolean isSuccess, QueueDataBean queueData) {

            }

            @Override
            public void onOrderAccepted(InquiryOrderInfo orderInfo) {

            }

            @Override
            public void onAcceptFailed() {

            }

            @Override
            public void onDetailsLoaded(DetailsBean detailsBean) {

            }

        });
    }

    /**
     * 顶部栏初始化
     */
    private void initTitleBar() {
        tvBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.work_platform);
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing queueLoader means a status change made from the menu reaches
                // onStatusChanged above.
                DialogHelper.getInstance().showBottomMenu(getActivity(), queueLoader);
            }
        });
    }

    /**
     * 标签标题初始化
     */
    private void initTabs() {
        // Built from the counts held at creation. Later counts arrive through updateTabTitle().
        tabTitles = new String[]{getString(R.string.to_treat) + " " + toTreatCount, getString(R.string.already_accept) + " " + acceptedCount};
        sTabTreat.setViewPager(vpWorkPlat, tabTitles, getActivity(), fragmentList);
    }

    private void initStatusBarPadding() {
        // Runs once after the first layout. It adds the status bar height to the title bar and
        // pads the title and menu by the same amount, so a 48px bar with a 24px status bar becomes
        // 72px. Removing the listener stops the height from growing on every layout pass.
        rlTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int topMargin = ScreenUtils.getStatusBarHeight(getActivity());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTitleBar.getLayoutParams();
                lp.height += topMargin;
                rlTitleBar.setLayoutParams(lp);

                tvTitle.setPadding(0, topMargin, 0, 0);
                ivMenu.setPadding(0, topMargin, ScreenUtils.dpToPx(getContext(), 15), 0);
                rlTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * fragment 初始化
     */
    private void initPager() {
        toTreatFragment = new ToTreatListFragment();
        alreadyAcceptFragment = new AlreadyAcceptFragment();

        toTreatFragment.setWorkPlatListener(new OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                // The count is stored and tab 0 is redrawn on every report, with no isAdded()
                // check.
                toTreatCount = count;
                updateTabTitle(0, getString(R.string.to_treat), count);
            }
        });

        alreadyAcceptFragment.setWorkPlatListener(new OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                acceptedCount = count;
                // The count is always stored, but tab 1 is redrawn only when isAdded() is true.
                if(isAdded()) {
                    updateTabTitle(1, getString(R.string.already_accept), count);
                }
            }
        });

        fragmentList = new ArrayList<>();
        fragmentList.add(toTreatFragment);
        fragmentList.add(alreadyAcceptFragment);
        // Returns the same two instances from fragmentList rather than creating new fragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        vpWorkPlat.setAdapter(adapter);
        vpWorkPlat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Showing tab 0 makes the to-treat list reload from page 1 through onHiddenChanged(false).
                if (position == 0) {
                    toTreatFragment.onHiddenChanged(false);
                } else {
                    toTreatFragment.onHiddenChanged(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The text is set through runOnUiThread and formatted with Locale.CHINA as the title, a space
     * and the count, for example "title 3".
     */
    public void updateTabTitle(final int position,final String title, final int tabCount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sTabTreat.getTitleView(position).setText(String.format(Locale.CHINA, "%s %d", title, tabCount));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            updateEmptyState();
        } else {
            // Pending requests are cancelled through the no-argument form whenever this fragment
            // is hidden.
            HttpRequest.cancelOnLeave();
        }

    }

    public void updateEmptyState() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status "0" zeroes both tab titles, hides the pager and shows the start panel.
                // Making the panel clickable keeps touches from reaching what lies beneath it, and
                // any other status hides the panel again.
                if (DoctorStatusManager.getInstance().getStatus().equals("0")) {
                    updateTabTitle(0, getString(R.string.to_treat), 0);
                    updateTabTitle(1, getString(R.string.already_accept), 0);
                    tvStart.setText("开始接诊后将会有患者向您问诊");
                    ivStart.setImageResource(R.drawable.icon_data_empty);
                    vpWorkPlat.setVisibility(View.GONE);
                    flStart.setClickable(true);
                    flStart.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.VISIBLE);
                    btnStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the customer id from DoctorPrefs, and the status change that
                            // follows comes back through onStatusChanged().
                            queueLoader.startInquiry(getActivity(), DoctorPrefs.getInstance().getCustomerId());
                        }
                    });
                } else {
                    flStart.setClickable(false);
                    flStart.setVisibility(View.GONE);
                    vpWorkPlat.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void selectTab(int position) {
        // vpWorkPlat is null before onCreateView() binds the views, and the call is then ignored.
        if (vpWorkPlat != null) {
            vpWorkPlat.setCurrentItem(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvChatNotice event) {
        switch (event.getCode()) {
            // Code 121 reloads the already-accepted list with false, and every other code is
            // ignored.
            case 121:
                alreadyAcceptFragment.loadRecentMembers(false);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented in initPager() for each child fragment so it can push its count into the
     * matching tab title.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }
}
