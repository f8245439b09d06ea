/*
 * Binds the R.layout.deviceselection view tree to seventeen typed final fields plus its
 * ConstraintLayout root. inflate creates the tree, optionally adds it to a parent, and passes the
 * root to bind. bind looks up the children one by one in a fixed order and builds the binding only
 * when all seventeen are present. If any lookup returns null, bind stops there and throws with
 * that id's resource name, so later ids are never checked and only the first absent view is
 * reported.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class DeviceselectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgClrContainer;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView closeBtn2;

  @NonNull
  public final ConstraintLayout connectingContainer;

  @NonNull
  public final ImageView connectingGif;

  @NonNull
  public final ListView deviceListView;

  @NonNull
  public final ConstraintLayout deviceListsContainer;

  @NonNull
  public final FrameLayout nativeAdContainer7;

  @NonNull
  public final LinearLayout searchingContainer;

  @NonNull
  public final ImageView searchingDevice;

  @NonNull
  public final FrameLayout selectDeviceNativeAd;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ImageView topSheetImg;

  @NonNull
  public final TextView tvAdLoadingDeviceSelection;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final TextView tvConnectingMsg;

  @NonNull
  public final TextView tvTotalDevice;

  /**
   * Assigns each argument to the field of the same name. Several parameters share a type (five
   * ImageViews, five TextViews, three ConstraintLayouts and two FrameLayouts), so swapping two of
   * them in the call from bind would still compile but bind the wrong views.
   */
  private DeviceselectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgClrContainer, @NonNull ImageView closeBtn,
      @NonNull ImageView closeBtn2, @NonNull ConstraintLayout connectingContainer,
      @NonNull ImageView connectingGif, @NonNull ListView deviceListView,
      @NonNull ConstraintLayout deviceListsContainer, @NonNull FrameLayout nativeAdContainer7,
      @NonNull LinearLayout searchingContainer, @NonNull ImageView searchingDevice,
      @NonNull FrameLayout selectDeviceNativeAd, @NonNull TextView textView6,
      @NonNull ImageView topSheetImg, @NonNull TextView tvAdLoadingDeviceSelection,
      @NonNull TextView tvConnecting, @NonNull TextView tvConnectingMsg,
      @NonNull TextView tvTotalDevice) {
    this.rootView = rootView;
    this.bgClrContainer = bgClrContainer;
    this.closeBtn = closeBtn;
    this.closeBtn2 = closeBtn2;
    this.connectingContainer = connectingContainer;
    this.connectingGif = connectingGif;
    this.deviceListView = deviceListView;
    this.deviceListsContainer = deviceListsContainer;
    this.nativeAdContainer7 = nativeAdContainer7;
    this.searchingContainer = searchingContainer;
    this.searchingDevice = searchingDevice;
    this.selectDeviceNativeAd = selectDeviceNativeAd;
    this.textView6 = textView6;
    this.topSheetImg = topSheetImg;
    this.tvAdLoadingDeviceSelection = tvAdLoadingDeviceSelection;
    this.tvConnecting = tvConnecting;
    this.tvConnectingMsg = tvConnectingMsg;
    this.tvTotalDevice = tvTotalDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DeviceselectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceselectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the layout's own
    // root rather than the parent. The parent, if any, still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.deviceselection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; attachToParent true with a null parent ends in
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceselectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so after a break, id names exactly the view that
    // failed.
    missingId: {
      id = R.id.bgClrContainer;
      ConstraintLayout bgClrContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgClrContainer == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.close_btn2;
      ImageView closeBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn2 == null) {
        break missingId;
      }

      id = R.id.connecting_container;
      ConstraintLayout connectingContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectingContainer == null) {
        break missingId;
      }

      id = R.id.connecting_gif;
      ImageView connectingGif = ViewBindings.findChildViewById(rootView, id);
      if (connectingGif == null) {
        break missingId;
      }

      id = R.id.deviceListView;
      // findChildViewById returns the view under this id typed as the receiving variable, so a
      // view of another class here fails with ClassCastException rather than the missing-view
      // error.
      ListView deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      id = R.id.device_lists_container;
      ConstraintLayout deviceListsContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceListsContainer == null) {
        break missingId;
      }

      id = R.id.native_Ad_container7;
      FrameLayout nativeAdContainer7 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer7 == null) {
        break missingId;
      }

      id = R.id.searching_container;
      LinearLayout searchingContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchingContainer == null) {
        break missingId;
      }

      id = R.id.searching_device;
      ImageView searchingDevice = ViewBindings.findChildViewById(rootView, id);
      if (searchingDevice == null) {
        break missingId;
      }

      id = R.id.select_device_native_ad;
      FrameLayout selectDeviceNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (selectDeviceNativeAd == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.top_sheet_img;
      ImageView topSheetImg = ViewBindings.findChildViewById(rootView, id);
      if (topSheetImg == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingDeviceSelection;
      TextView tvAdLoadingDeviceSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingDeviceSelection == null) {
        break missingId;
      }

      id = R.id.tvConnecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tvConnectingMsg;
      TextView tvConnectingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingMsg == null) {
        break missingId;
      }

      id = R.id.tv_total_device;
      TextView tvTotalDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDevice == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups are non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout, and that is checked only
      // after every child was found.
      return new DeviceselectionBinding((ConstraintLayout) rootView, bgClrContainer, closeBtn,
          closeBtn2, connectingContainer, connectingGif, deviceListView, deviceListsContainer,
          nativeAdContainer7, searchingContainer, searchingDevice, selectDeviceNativeAd, textView6,
          topSheetImg, tvAdLoadingDeviceSelection, tvConnecting, tvConnectingMsg, tvTotalDevice);
    }
    // Example: if bgClrContainer through connecting_gif are found but deviceListView is absent,
    // the sixth lookup breaks out with id equal to R.id.deviceListView, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, even though the cause is a layout that lacks the
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
