/*
 * Shows a first-run guide as a ViewPager of full-page images. onCreate looks up the pager and the
 * start button, attaches the start listener, then reads the session flag and builds one ImageView
 * per entry of GUIDE_PAGES for a ViewPagerAdapter.
 */
package company.chat.coquettish.android.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 向导界面：首次启动时显示的引导页，开始按钮进入主界面
 */
public class GuideActivity extends BaseActivity {

    /**
     * The guide pages, in order; each is shown by a plain ImageView.
     */
    private static final int[] GUIDE_PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    /**
     * The launching intent's sessionSucc extra; GuideStartClickListener passes it on to MainActivity.
     */
    boolean loggedIn;

    ViewPager viewPager;
    Button startButton;
    ViewPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because setupListeners and initData dereference startButton
        // and viewPager, which stay null until it has looked them up.
        initViews();
        setupListeners();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_pager);
        startButton = (Button) findViewById(R.id.guide_start);
    }

    private void setupListeners() {
        startButton.setOnClickListener(new GuideStartClickListener(this));
    }

    /**
     * 读取登录状态，生成引导页
     */
    private void initData() {
        // A launch intent without the extra reads as false.
        loggedIn = getIntent().getBooleanExtra("sessionSucc", false);
        ArrayList<View> views = new ArrayList<>();
        for (int page : GUIDE_PAGES) {
            ImageView imageView = new ImageView(this);
            // CENTER_CROP fills the page while keeping the image's aspect ratio, cropping whatever
            // overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(page);
            views.add(imageView);
        }
        // The adapter gets one view per GUIDE_PAGES entry, so with the three drawables the pager
        // has three pages.
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }
}
