/*
 * Runs the main screen: a one-tab pager holding a MatchFragment, a navigation drawer with a
 * profile header and menu, a floating button that starts or cancels seller matching, and avatar
 * and nickname editing. onCreate sets the window flags, then calls initViews, setupListeners,
 * initMain and registerSessionReceiver in that order. Each network method checks networkMonitor
 * first and only shows a toast when offline; otherwise it posts RequestParams through HttpUtils to
 * a handler built with this activity. The avatar flow passes imageFile and cropOutputUri from
 * onClick through onActivityResult to saveAvatar and uploadPortrait, and both survive recreation.
 */
package company.chat.coquettish.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.UserInfo;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.ChoiceHandler;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.adapter.MainPagerAdapter;
import company.chat.coquettish.android.view.adapter.MenuAdapter;
import company.chat.coquettish.android.view.fragment.InitDataMineListener;
import company.chat.coquettish.android.view.fragment.MatchFragment;
import company.chat.coquettish.android.widget.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * main screen of the app
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, InitDataMineListener {

    /**
     * One title resource, so the pager built in initMain shows a single tab.
     */
    private Integer[] tabTitleIds = {R.string.room_tab};

    private ViewPager viewPager;

    private TabLayout tabLayout;

    public FloatingActionButton fab;

    private FrameLayout guideLayout;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    SimpleDraweeView avatarView;

    private Button actionButton;

    TextView loginText;

    TextView titleText;

    String portraitUrl;

    String nickname;

    RelativeLayout bottomBar;

    ImageView nicknameEdit;

    private ListView drawerList;

    MenuAdapter menuAdapter;

    private Animation fadeIn;

    private Animation fadeOut;

    boolean loggedIn;

    private void initViews()
    {
        setTitle("");

        titleText = (TextView) findViewById(R.id.toolbar_title);
        bottomBar = (RelativeLayout) findViewById(R.id.toolbar_bottom_bar);
        actionButton = (Button) findViewById(R.id.action_btn);
        guideLayout = (FrameLayout) findViewById(R.id.guide_layout);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        drawerList = (ListView) findViewById(R.id.drawer);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawer toggle for the action bar
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        // The toggle is set as the drawer's listener, so opening and closing the drawer animate
        // the toolbar indicator; onPostCreate and onOptionsItemSelected also go through it.
        drawerLayout.setDrawerListener(drawerToggle);

        // Runs before setupListeners, which attaches click listeners to the header views found
        // here.
        initDrawerHeader();

        // The guide flag is stored as false each time this screen is created.
        SharedPrefs.put(this, "guide", false);
        // firstload defaults to true, so the guide overlay shows only on the first launch; the
        // flag is stored as false at once, and a tap on the overlay hides it in onClick.
        boolean firstload = (Boolean) SharedPrefs.get(this, "firstload", true);

        if (firstload)
        {
            guideLayout.setVisibility(View.VISIBLE);
            SharedPrefs.put(this, "firstload", false);
        } else
        {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initialise the drawer header
     */

    private void initDrawerHeader()
    {
        View header = LayoutInflater.from(this).inflate(R.layout.drawer_header, drawerList, false);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.avatar_view);
        loginText = (TextView) header.findViewById(R.id.tv_login);
        nicknameEdit = (ImageView) header.findViewById(R.id.nickname_edit);

        // The header is added before setAdapter, because older ListView versions refuse
        // addHeaderView once an adapter is set.
        drawerList.addHeaderView(header);

        // initViews runs before initMain, so loggedIn still holds its default false when the menu
        // adapter is built here.
        menuAdapter = new MenuAdapter(this, loggedIn);
        drawerList.setAdapter(menuAdapter);
    }

    private void setupListeners()
    {
        avatarView.setOnClickListener(this);
        nicknameEdit.setOnClickListener(this);
        // Drawer rows go to MainMenuItemClickListener; the clicked views below are dispatched by
        // id in onClick.
        drawerList.setOnItemClickListener(drawerItemListener);
        loginText.setOnClickListener(this);
        fab.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    AdapterView.OnItemClickListener drawerItemListener = new MainMenuItemClickListener(this);

    private void initMain()
    {

        // The login state comes only from the launching intent's sessionSucc extra, false when
        // absent; the branches in onClick depend on it.
        loggedIn = getIntent().getBooleanExtra("sessionSucc", false);

        if (loggedIn)
        {
            // SocketService starts only for a logged-in user; exitApp in MyApplication stops it.
            startService(new Intent(this, SocketService.class));
        }

        loadUserInfo();

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabTitleIds);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Gets the position 0 fragment through the adapter, cast to MatchFragment, so this screen
        // can reach the chat page directly.
        chatFragment = (MatchFragment) pagerAdapter.instantiateItem(viewPager, 0);

        //获取DeviceToken并上报
        String deviceToken = UmengRegistrar.getRegistrationId(this);
        // The Umeng registration id is logged, then reported to the server with the user id.
        Log.e("room", "device_token:" + deviceToken);
        reportDeviceToken(deviceToken);

        // true is handed to UpdateVersionResponseHandler as its silent flag for this automatic
        // check.
        checkLatestVersion(true);
    }

    private void reportDeviceToken(String deviceToken)
    {

        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            RequestParams params = new RequestParams();

            // userId defaults to -1 when none is stored, and that value is still sent.
            int userId = (int) SharedPrefs.get(this, "userId", -1);

            params.put("id", userId);
            params.put("token", deviceToken);
            params.put("type", "2");
            // The key is the MD5 helper applied to the plain concatenation of id, token and type;
            // for id 7 and token abc the hashed text is 7abc2.
            params.put("key", AppUtils.md5Sec(userId + deviceToken + "2"));

            HttpUtils.sendRequest(new AppConfig().storeAccountUrl, params, new StoreAccountResponseHandler(this));
        }
    }

    /**
     * 版本自动检测更新
     */
    void checkLatestVersion(boolean silent)
    {
        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            RequestParams params = new RequestParams();

            // The version name of the installed app is what goes into the latestVersion parameter.
            String latestVersion = AppUtils.getVersionName(MainActivity.this);

            params.put("latestVersion", latestVersion);
            params.put("os", "android");

            HttpUtils.sendRequest(new AppConfig().updateVersionUrl, params, new UpdateVersionResponseHandler(this, silent));
        }
    }

    final void loadUserInfo()
    {
        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            // The head parameter is the JSON header built by JsonParser; updateNickname,
            // uploadPortrait, matchSeller and cancelMatch send it the same way.
            String head = parser.buildHttpHeadJson(this);

            params.put("head", head);

            HttpUtils.sendRequest(new AppConfig().userInfoUrl, params, new UserInfoResponseHandler(this));
        }
    }

    private MainPagerAdapter pagerAdapter;

    MatchFragment chatFragment;

    int currentTab = 0;

    private BroadcastReceiver sessionReceiver = new MainSessionReceiver(this);

    public void registerSessionReceiver()
    {
        // initialize the 'MainSessionReceiver'
        IntentFilter filter = new IntentFilter();
        // The receiver listens for these three actions; onDestroy unregisters it, so this
        // registration must stay paired with that call.
        filter.addAction("action_main_seesion");
        filter.addAction("action_seller_isonline");
        filter.addAction("action_seller_status");

        registerReceiver(sessionReceiver, filter);
    }

    DrawerLayout.DrawerListener drawerListener = new MainDrawerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The calls below run in order. setupListeners needs the views found by initViews, and
        // initMain needs the ViewPager and TabLayout.
        super.onCreate(savedInstanceState);
        // A picker, camera or crop result may reach a new instance of this screen.
        if (savedInstanceState != null)
        {
            // The keys match those written in onSaveInstanceState; both values are needed when a
            // camera or crop result arrives after recreation.
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
            cropOutputUri = savedInstanceState.getParcelable("cropOutputUri");
        }

        // On Lollipop and later the content is laid out stable and fullscreen behind a transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // initialize views
        initViews();

        // initialize views events
        setupListeners();

        // 获取用户登录信息，启动SocketService（如果已登录），获取聊天界面
        initMain();

        // register the session receiver
        registerSessionReceiver();

    }

    int currentProgress;

    float unitPrice;

    double stepWidth;

    TextView priceText;

    private SeekBar priceSeekBar;

    SocketService socketService;

    UserInfo userInfo;

    /**
     * Request codes told apart in onActivityResult: gallery pick, camera capture and crop result.
     */
    private static final int TAKE_PICTURE_NEW = 64410;

    private static final int TAKE_PICTURE_OLD = 64411;

    private static final int TAKE_PICTURE_CROP = 64412;

    /**
     * Source and target of the crop; both picker branches set cropOutputUri from imageFile.
     */
    Uri cropSourceUri;

    Uri cropOutputUri;

    /**
     * Created by AppUtils.createImageFile when the avatar is tapped, then used as the crop source
     * after the camera branch, as the crop output and as the upload file.
     */
    public File imageFile;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("imageFile", imageFile);
        outState.putParcelable("cropOutputUri", cropOutputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves imageFile and cropOutputUri as
        // they were.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // 从相册取图
                case TAKE_PICTURE_NEW:
                    // imageFile is set when the avatar picker opens (or restored with the saved
                    // state), so it is non-null here. When no data comes back, no crop starts.
                    cropOutputUri = Uri.fromFile(imageFile);
                    if (data != null)
                    {
                        Uri takeUri = data.getData();
                        ChoiceHandler.startCrop(takeUri, cropOutputUri);
                    }
                    break;
                // 从拍照取图
                case TAKE_PICTURE_OLD:
                    cropOutputUri = Uri.fromFile(imageFile);
                    // The camera branch crops the file in place: source and output are the same
                    // Uri.
                    cropSourceUri = cropOutputUri;
                    ChoiceHandler.startCrop(cropSourceUri, cropOutputUri);
                    break;
                // 取得裁剪后的图片
                case TAKE_PICTURE_CROP:
                    // The cropped image is decoded, then saveAvatar rewrites imageFile and uploads
                    // it. A decode failure shows upload_prompt.
                    if (cropOutputUri != null)
                    {
                        Log.e("eeeeeeeeeeeeeeeee", "croppedImage:" + cropOutputUri);
                        try
                        {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropOutputUri);
                            Log.e("eeeeeeeeeeeeeeeee", "bitmap:" + bitmap);
                            saveAvatar(bitmap);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                            ToastHelper.makeToast(this, R.string.upload_prompt).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set from 90 percent of the screen width, the same width later given to the tip dialog
     * window, so slider steps match the visible bar.
     */
    private double sliderWidth;

    // 选择对话框
    String[] pickOptions = {"相册", "拍照"};

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.fab:
                if (!loggedIn)
                {
                    intent = new Intent(this, RegActivity.class);
                    intent.putExtra("sessionSucc", loggedIn);
                    startActivity(intent);
                } else
                {
                    // Prefixing an empty string turns the stored value into a String, so a missing
                    // portrait becomes an empty URL.
                    String url = "" + SharedPrefs.get(this, "portrait", "");
                    if (AppUtils.isEmpty(url))
                    {
                        // Without a stored portrait no match starts; the confirm button hands off
                        // to AvatarPickListener.
                        new AlertDialog.Builder(this).setMessage(R.string.finish_profile).setPositiveButton(R.string.confirm, new AvatarPickListener(this)).create().show();
                    } else
                    {
                        int onlineStatus = (int) SharedPrefs.get(this, "onlinestatus", 0);

                        // Online status 1 goes straight to cancelMatch, which posts to
                        // cancelMatchUrl. Any other value opens the tip dialog.
                        if (onlineStatus == 1)
                        {
                            cancelMatch();
                        } else
                        {
                            sliderWidth = (int) ((MyApplication.screenWidth) * 0.90);
                            // Example: screenWidth 1080 gives sliderWidth 972; if dpToPx(100)
                            // returns 300, stepWidth is (972 - 300) / 30 = 22.4 pixels per step of
                            // progress.
                            stepWidth = (sliderWidth - AppUtils.dpToPx(100)) / (30.0);

                            // show a dialog with a slider bar and ask for tip
                            LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
                            View dialogView = inflater.inflate(R.layout.dialog_tip, null);
                            priceText = (TextView) dialogView.findViewById(R.id.edit_price);
                            priceSeekBar = (SeekBar) dialogView.findViewById(R.id.slider);

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setView(dialogView).setTitle(R.string.info).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new CurrentProgressConfirmListener(this)).create();
                            AlertDialog dialog = builder.create();
                            dialog.show();

                            Window window = dialog.getWindow();

                            WindowManager.LayoutParams lp = window.getAttributes();
                            // The width is changed after show and equals sliderWidth, from which
                            // stepWidth was derived.
                            lp.width = (int) ((MyApplication.screenWidth) * 0.90);
                            window.setAttributes(lp);

                            // Needs priceText, priceSeekBar and stepWidth, all set just above.
                            setupPriceSlider();
                        }
                    }
                }
                break;
            case R.id.guide_layout:
                // Tapping the guide overlay hides it for the rest of this screen's life.
                guideLayout.setVisibility(View.GONE);
                break;
            case R.id.action_btn:
                // Confirming the quit prompt runs CancelMatchConfirmListener.
                new AlertDialog.Builder(this).setMessage(R.string.quit_prompt).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new CancelMatchConfirmListener(this)).create().show();
                break;
            case R.id.avatar_view:
                if (!loggedIn)
                {
                    intent = new Intent(this, RegActivity.class);
                    intent.putExtra("sessionSucc", loggedIn);
                    startActivity(intent);
                } else
                {
                    // imageFile is created before the picker opens, since onActivityResult builds
                    // cropOutputUri from it.
                    imageFile = AppUtils.createImageFile();
                    // The single-choice list offers pickOptions with nothing preselected;
                    // ItemSelectListener handles the choice.
                    new AlertDialog.Builder(this).setTitle("上传头像").setSingleChoiceItems(pickOptions, -1, new ItemSelectListener(this)).create().show();
                }

                break;
            case R.id.nickname_edit:
                if (!loggedIn)
                {
                    intent = new Intent(this, RegActivity.class);
                    intent.putExtra("sessionSucc", loggedIn);
                    startActivity(intent);
                } else
                {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_nickname, null);

                    final EditText nickView = (EditText) dialogView.findViewById(R.id.new_nick);
                    nickView.setText(nickname);

                    if (!AppUtils.isEmpty(nickname))
                    {
                        // Puts the cursor after the prefilled nickname.
                        nickView.setSelection(nickname.length());
                    }

                    // InputConfirmListener gets the EditText so it can read the typed name on
                    // confirm.
                    new AlertDialog.Builder(this).setTitle(R.string.edit_nickname).setView(dialogView).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new InputConfirmListener(this, nickView)).create().show();
                }
                break;
            case R.id.tv_login:
                // The login text reacts only while logged out; a logged-in user's tap does
                // nothing.
                if (!loggedIn)
                {
                    intent = new Intent(this, RegActivity.class);
                    intent.putExtra("sessionSucc", loggedIn);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    void updateNickname(final String newNickname)
    {
        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(MainActivity.this, R.string.connect_prompt).show();
        } else
        {
            // The progress dialog and the new nickname are handed to UpdateNickNameResponseHandler
            // together with this activity.
            final ProgressDialog progress = DialogUtils.showProgressDialogById(MainActivity.this, R.string.progress_prompt);

            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            String head = parser.buildHttpHeadJson(this);

            params.put("head", head);
            params.put("nickName", newNickname);

            HttpUtils.sendRequest(new AppConfig().updateNickNameUrl, params, new UpdateNickNameResponseHandler(this, progress, newNickname));
        }
    }

    /**
     * Writes the bitmap into imageFile as JPEG at quality 90, replacing its content, then uploads
     * it. A write error is only logged, and then nothing is uploaded.
     */
    public void saveAvatar(Bitmap bitmap)
    {
        try
        {
            try
            {
                // createNewFile leaves an existing file in place; the FileOutputStream then
                // truncates it before the JPEG is written.
                imageFile.createNewFile();
                OutputStream fOut = new FileOutputStream(imageFile);
                try
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();
                } finally
                {
                    // Closed in finally so the stream is released even if compress or flush
                    // throws.
                    fOut.close();
                }
            } catch (FileNotFoundException e1)
            {
                // FileNotFoundException is caught first because it is a subclass of IOException;
                // both paths return before uploadPortrait.
                Log.w("ImageFileCache", "FileNotFoundException");
                return;
            } catch (IOException e1)
            {
                Log.w("ImageFileCache", "IOException");
                return;
            }
        } catch (Throwable e1)
        {
            throw e1;
        }

        // Reached only after the file was written without an IOException.
        uploadPortrait();
    }

    private void uploadPortrait()
    {
        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            // Shown before the file is attached; on each later path it is either dismissed here or
            // handed to UploadPortraitResponseHandler.
            final ProgressDialog progress = DialogUtils.showProgressDialogById(this, R.string.progress_prompt);

            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            String head = parser.buildHttpHeadJson(this);

            params.put("head", head);

            try
            {
                // Attaching a File throws FileNotFoundException when the file is missing, which
                // ends the upload here.
                params.put("file", imageFile);
            } catch (FileNotFoundException e1)
            {
                ToastHelper.makeToast(this, R.string.upload_prompt).show();
                progress.dismiss();
                return;
            }

            HttpUtils.sendRequest(new AppConfig().uploadPortraitUrl, params, new UploadPortraitResponseHandler(this, progress));
        }
    }

    final void matchSeller()
    {

        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            final ProgressDialog progress = DialogUtils.showProgressDialogById(this, R.string.matching_prompt);

            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            String head = parser.buildHttpHeadJson(this);
            // userId defaults to -1 when none is stored.
            int userId = (int) SharedPrefs.get(this, "userId", -1);

            params.put("head", head);
            params.put("sellerId", userId);
            params.put("unitPrice", Float.valueOf(unitPrice));
            // The key hashes userId, unitPrice and chat joined as text; for userId 7 and unitPrice
            // 0.4 the text is 70.4chat.
            params.put("key", AppUtils.md5Sec("" + userId + unitPrice + "chat"));

            HttpUtils.sendRequest(new AppConfig().matchSellerUrl, params, new MatchSellerResponseHandler(this, progress));
        }
    }

    final void cancelMatch()
    {
        if (!networkMonitor.isConnected())
        {
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            final ProgressDialog progress = DialogUtils.showProgressDialogById(this, R.string.canceling_prompt);

            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            String head = parser.buildHttpHeadJson(this);
            int userId = (int) SharedPrefs.get(this, "userId", -1);

            params.put("head", head);
            params.put("sellerId", userId);
            // The key hashes userId followed by chat, such as 7chat, or -1chat when no id is
            // stored.
            params.put("key", AppUtils.md5Sec(userId + "chat"));

            HttpUtils.sendRequest(new AppConfig().cancelMatchUrl, params, new CancelMatchResponseHandler(this, progress));
        }
    }

    private void setupPriceSlider()
    {
        // 先获取顾客已设置的出价
        currentProgress = (int) SharedPrefs.get(this, "currPro", 0);
        // The stored currPro progress, default 0, is set before the listener is attached to this
        // freshly inflated bar, so restoring it fires no PriceSeekBarListener callback.
        priceSeekBar.setProgress(currentProgress);
        priceSeekBar.setOnSeekBarChangeListener(seekBarListener);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (currentProgress == 0)
        {
            // Progress 0 gives 10 / 100 = 0.1.
            unitPrice = (float) Math.round(10) / 100;
        } else
        {
            // Progress p maps to p + 1 tenths rounded to two decimals: progress 3 gives
            // round(40.0) = 40, then 40 / 100 = 0.4.
            unitPrice = (float) Math.round((currentProgress + 1) * 0.1 * 100) / 100;
        }

        llp.gravity = Gravity.LEFT;

        if (currentProgress == 0)
        {
            // At progress 0 the label gets a small extra left margin; otherwise it moves right by
            // progress times stepWidth, so progress 5 with stepWidth 22.4 gives 112 pixels.
            llp.leftMargin = (int) (currentProgress * stepWidth) + AppUtils.dpToPx(5);
        } else
        {
            llp.leftMargin = (int) (currentProgress * stepWidth);
        }

        priceText.setLayoutParams(llp);
        // The label shows the price followed by the per-minute unit.
        priceText.setText(unitPrice + "元/分钟");
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new PriceSeekBarListener(this);

    @Override
    public void onStop()
    {
        super.onStop();
        Log.e("room", "-------MainActivity onStop:");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("room", "-------MainActivity onResume:");
        // app_status is 1 while this screen is resumed and is set to 0 on destroy and on Back.
        SharedPrefs.put(this, "app_status", 1);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerSessionReceiver in onCreate.
        unregisterReceiver(sessionReceiver);

        Log.e("room", "-------MainActivity onDestroy:");
        SharedPrefs.put(this, "app_status", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            SharedPrefs.put(this, "app_status", 0);
            // Back does more than close this screen: exitApp stops SocketService, finishes the
            // tracked activities and ends the process, and returning true skips the default
            // handling.
            app.exitApp();

            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button press first.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer state after any restore done in onCreate.
        drawerToggle.syncState();
    }
}
