/*
 * Lets the user pick a bone build (wide, normal or thin) and returns it to the fragment that
 * opened this screen. Each click handler maps to a BodyType and goes through select to
 * notifySelected. notifySelected calls the target fragment if it implements BoneSelectionListener,
 * then pops this fragment off the back stack. The caller must set itself as target fragment to
 * receive the choice; otherwise the screen simply closes.
 */
package ru.talronix.android.dulite.fragmets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.model.BodyType;

public class BoneFragment extends BaseFragment {

  @BindView(R.id.bone_wide_btn)
  RelativeLayout boneWideBtn;

  @BindView(R.id.bone_normal_btn)
  RelativeLayout boneNormalBtn;

  @BindView(R.id.bone_thin_btn)
  RelativeLayout boneThinBtn;

  @BindView(R.id.wide_selected)
  ImageView wideSelected;

  @BindView(R.id.normal_selected)
  ImageView normalSelected;

  @BindView(R.id.thin_selected)
  ImageView thinSelected;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private void onBackClicked(View view) {
    getNavigator().goBack();
  }

  /**
   * Implemented by the target fragment to receive the chosen BodyType.
   */
  public interface BoneSelectionListener {
    public void onBoneSelected(BodyType size);
  }

  private void notifySelected(BodyType size) {
    // The result goes only to a target that implements the listener. The pop runs in every case,
    // so any selection closes the screen.
    if(getTargetFragment() != null && getTargetFragment() instanceof BoneSelectionListener) {
      ((BoneSelectionListener)getTargetFragment()).onBoneSelected(size);
    }

    getFragmentManager().popBackStack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.fragment_bone, container, false);
    ButterKnife.bind(this, v);

    return v;
  }

  protected void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    ViewUtils.setStatusBarColor(getActivity(), R.color.color_diet_start);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar();
    // Hides the soft keyboard when this screen appears.
    ViewUtils.hideKeyboard(getActivity());
  }

  private void select(BodyType type) {
    notifySelected(type);
  }

  @OnClick
  public void onNormalClick() {
    select(BodyType.NORMAL);
  }

  @OnClick
  public void onThinClick() {
    select(BodyType.THIN);
  }

  @OnClick
  public void onWideClick() {
    select(BodyType.WIDE);
  }
}
