/*
 * Shows today's water intake as text and as a bar whose height follows the share of the daily
 * limit, and records a fixed volume for each tapped drink icon. onActivityCreated() computes
 * today's midnight into dayStart, loads the stored total for that key on an IO thread and hands it
 * to updateProgress() on the main thread. addWater() writes new entries under the same key. The
 * daily limit comes from the diet stage for the current time, read from the first state the app
 * store emits. Views are assigned by ButterKnife.bind() in onCreateView(), so every method that
 * touches them needs the view to exist.
 */
package ru.talronix.android.dulite.fragmets;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.screen.MainActivity;

public class WaterCalculator extends BaseFragment {

  /**
   * Fields without modifiers are assigned and cleared by WaterCalculator_ViewBinding, which sits
   * in the same package.
   */
  TextView percentText;
  TextView leftWater;

  TextView drink;

  ImageView wave;
  Toolbar toolbar;

  /**
   * Its height is set in updateProgress() to the filled share of the free screen height.
   */
  ImageView waveRectangle;

  private FluidIntakeRepository waterDao;
  private AnimationDrawable waveAnimation;
  /**
   * It must be set before addWater() runs, since that method reads it without a check.
   */
  private Calendar dayStart;
  /**
   * Holds the total subscription; it is cleared rather than disposed in onDestroyView(), so it can
   * take a new subscription when the view is recreated.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  private final DietManager calculator = DietManager.getInstance();

  /**
   * Returns the top offset of the window's content view, which updateProgress() subtracts from the
   * screen height. It needs the fragment to be attached so that getActivity() is non-null.
   */
  private int getContentTop() {
    Rect rect = new Rect();
    Window win = getActivity().getWindow();
    win.getDecorView().getWindowVisibleDisplayFrame(rect);
    return win.findViewById(Window.ID_ANDROID_CONTENT).getTop();
  }

  /**
   * A total that arrives while isAdded() is false is dropped without updating the views.
   */
  private void onWaterAdded(Integer volume) {
    // The total arrives asynchronously on the main thread, when the fragment may already be
    // detached; getString() and getResources() in updateProgress() would then throw
    // IllegalStateException.
    if (!isAdded()) {
      return;
    }
    updateProgress(volume);
  }

  private void insertEntry(FluidIntake intake) {
    waterDao.saveIntake(intake);
  }

  private void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    ViewUtils.setStatusBarColor(getActivity(), R.color.light_water_bg_color);
  }

  private void startWaveAnimation() {
    waveAnimation.start();
  }

  private void onNavigationClick(View v) {
    getNavigator().goBack();
  }

  /**
   * Example: water 1200 and a limit of 2000 give 800 left and 60%. Water 2500 gives 125%, which is
   * capped at 100 and shown with the full text instead of the amount left. waterMax must be
   * non-zero, because integer division by zero throws ArithmeticException.
   */
  private void updateProgress(int water) {
    // blockingFirst() blocks the calling thread, here the main thread, until the store emits a
    // state.
    DietConfiguration diet =
        ((AppState) ServiceRegistry.INSTANCE
            .get(AppStore.class)
            .observeState()
            .blockingFirst())
            .getCurrentDietConfig();
    DietStage stage = calculator.getDietStage(diet, System.currentTimeMillis());
    int waterMax = calculator.getDailyLimit(stage);
    drink.setText(String.format(getString(R.string.drinked), water, waterMax));
    // Clamped so that an over-limit total never shows a negative amount left.
    int waterLeft = waterMax - water;
    if (waterLeft < 0) {
      waterLeft = 0;
    }
    int percent = water * 100 / waterMax;
    if (percent >= 100) {
      leftWater.setText(R.string.water_hundred_percent_text);
      percent = 100;
    } else {
      leftWater.setText(String.format(getString(R.string.left_water), waterLeft));
    }
    percentText.setText(percent + "%");
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    BitmapDrawable firstWaveFrame = ((BitmapDrawable) getResources().getDrawable(R.drawable.anim_0));
    // Free height is the screen height less the content's top offset and the height of the wave
    // animation's first frame. Example: 1800 − 200 − 100 = 1500 px, so at 60% the rectangle
    // becomes 900 px tall.
    int height = (metrics.heightPixels - getContentTop() - firstWaveFrame.getBitmap().getHeight());
    int waveHeight = (height * percent) / 100;
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) waveRectangle.getLayoutParams();
    params.height = waveHeight;
    waveRectangle.setLayoutParams(params);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself.
    View view = inflater.inflate(R.layout.fragment_water_calculator, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Shows the interstitial only on first creation, not when the fragment is recreated from saved
    // state. The host must be MainActivity, or the cast throws.
    if (savedInstanceState == null) {
      InterstitialAd interstitial = ((MainActivity) getActivity()).getInterstitialAd();
      if (interstitial == null) {
        return;
      }
      if (interstitial.isLoaded()) {
        interstitial.show();
      } else {
        Log.d("WaterCalculator", "The interstitial wasn't loaded yet.");
      }
    }
  }

  @OnClick
  public void addWater(View v) {
    int volume;
    // Volumes are fixed per icon id; an unmatched id still saves an entry with volume 0.
    switch (v.getId()) {
      case R.id.bottle:
        volume = 500;
        break;
      case R.id.can:
        volume = 330;
        break;
      case R.id.glass_w:
        volume = 250;
        break;
      case R.id.cup:
        volume = 150;
        break;
      case R.id.espresso:
        volume = 50;
        break;
      default:
        volume = 0;
        break;
    }
    // Every entry is stamped with today's midnight rather than the click time. That matches the
    // key the total query in onActivityCreated() is built from.
    FluidIntake entity = new FluidIntake(0L, dayStart.getTimeInMillis(), volume, 0);
    // The insert runs on the IO scheduler and isn't tracked by disposables, so it still completes
    // if the view is destroyed meanwhile.
    Schedulers.io().scheduleDirect(() -> insertEntry(entity));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both insertEntry() and the total query depend on this repository, so both need this method
    // to have run first.
    waterDao = ServiceRegistry.INSTANCE.get(FluidIntakeRepository.class);
    setupToolbar();
    // Midnight of the current local day. Because it is set only here, an open screen keeps writing
    // to the day on which it was created.
    dayStart = Calendar.getInstance();
    dayStart.set(Calendar.HOUR_OF_DAY, 0);
    dayStart.set(Calendar.MINUTE, 0);
    dayStart.set(Calendar.SECOND, 0);
    dayStart.set(Calendar.MILLISECOND, 0);
    Disposable disposable =
        waterDao.getTotalIntakeVolume(dayStart.getTimeInMillis(), 0)
            .defaultIfEmpty(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(this::onWaterAdded);
    disposables.add(disposable);
    // The wave view's background must be an AnimationDrawable, or this cast throws.
    waveAnimation = ((AnimationDrawable) wave.getBackground());
    // Started 100 ms later through the view's message queue rather than at once.
    wave.postDelayed(this::startWaveAnimation, 100);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clear() disposes the query so that onWaterAdded() is not called for a destroyed view, and it
    // leaves the container usable for the next onActivityCreated().
    disposables.clear();
  }

  @OnTouch
  public boolean waterTouch(View view, MotionEvent motionEvent) {
    // Darkens the pressed drink icon while it is held
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        ImageView drawable = ((ImageView) view);
        // SRC_ATOP tints only the pixels the icon already draws, so its transparent areas stay
        // clear.
        drawable.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
        drawable.invalidate();
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        ImageView drawable = ((ImageView) view);
        drawable.getDrawable().clearColorFilter();
        drawable.invalidate();
        break;
      }
    }
    // Returning false leaves the event unconsumed, so the click listener still receives it and
    // addWater() runs.
    return false;
  }
}
