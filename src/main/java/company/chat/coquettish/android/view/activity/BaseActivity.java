/*
 * Common base for the app's screens. onCreate inflates the subclass's layout and adds the screen
 * to the application's activity stack. It also creates a network monitor, tints the status bar on
 * API 19–20 and installs the toolbar as an action bar with an up arrow. Pause and resume are
 * reported to Umeng analytics, and onResume records the screen in a static field. Permission
 * results are routed to per-request-code callbacks held in two maps.
 */
package company.chat.coquettish.android.view.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.network.NetworkMonitor;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Set in onResume to the screen resumed most recently; nothing in this class resets it.
   */
  public static BaseActivity currentInstance;
  protected NetworkMonitor networkMonitor;
  protected MyApplication app;
  protected boolean isLoaded = false;

  /**
   * Runnables keyed by permission request code, looked up by onRequestPermissionsResult.
   */
  private Map<Integer, Runnable> permissionDeniedCallbacks = new HashMap<>();
  private Map<Integer, Runnable> permissionGrantedCallbacks = new HashMap<>();

  protected Toolbar toolbar;

  private void beforeCreate() {
  }

  /**
   * Must run after the toolbar lookup in onCreate, because it hands this.toolbar to
   * setSupportActionBar. Every screen gets the up button, and only screens whose local class name
   * does not contain "MainActivity" get the tinted back-arrow drawable.
   */
  private void setupToolbar() {
    setSupportActionBar(this.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      if (!getLocalClassName().contains("MainActivity")) {
        Drawable upIndicator = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP paints the icon color over the drawable's opaque pixels while keeping its
        // shape.
        upIndicator.setColorFilter(getResources().getColor(R.color.toolbar_icon), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upIndicator);
      }
    }
  }

  /**
   * Layout resource set by onCreate; onCreate then looks up R.id.toolbar in it for the action bar.
   */
  protected abstract int getLayoutId();

  @TargetApi(19)
  protected void applyTranslucentStatusBar() {
    // Limited to API 19 and 20. On every other version the window keeps whatever status bar the
    // theme gives it.
    if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 21)) {
      // translucent status bar, tinted with the theme color
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintColor(getStatusBarColor());
      tintManager.setStatusBarTintEnabled(true);
    }
  }

  public int getStatusBarColor() {
    return getThemeColor();
  }

  /**
   * For MainActivity no attribute is resolved, so typedValue.data keeps its initial 0, which as an
   * ARGB color is fully transparent.
   */
  public int getThemeColor() {
    TypedValue typedValue = new TypedValue();
    if (!getLocalClassName().contains("MainActivity"))
      getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    return typedValue.data;
  }

  /**
   * The layout must be set before findViewById can find the toolbar, and setupToolbar needs that
   * toolbar, so these steps stay in this order.
   */
  protected void onCreate(Bundle savedInstanceState) {
    beforeCreate();
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // Reports an app start to the Umeng push SDK each time any screen is created.
    PushAgent.getInstance(this).onAppStart();
    this.app = MyApplication.getInstance();
    this.app.activityStack.add(this);
    this.networkMonitor = new NetworkMonitor(this);
    applyTranslucentStatusBar();
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
    setupToolbar();
  }

  /**
   * The toolbar's up arrow (android.R.id.home) acts like the back key.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Only the first grant result decides which callback registered for this request code runs; a
   * cancelled request (no results) counts as denied, and a code with no callback runs none.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if (this.permissionGrantedCallbacks.containsKey(requestCode))
        this.permissionGrantedCallbacks.get(requestCode).run();
      return;
    }
    if (this.permissionDeniedCallbacks.containsKey(requestCode))
      this.permissionDeniedCallbacks.get(requestCode).run();
  }

  /**
   * currentInstance is updated on every resume, so it follows the screen that came to the
   * foreground last.
   */
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    currentInstance = this;
    Log.e("eeeeeeeeeeeeeeeee", "onResume activity:" + getLocalClassName());
  }

  protected void onStart() {
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
  }
}
