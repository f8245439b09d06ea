/*
 * Binds the selectcloudbackuporrestore layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, and gives typed references to seven named children: four TextViews, two
 * Buttons and one FrameLayout. Both inflate overloads end in bind, which finds each id under the
 * root in order. It builds the instance only if all seven exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class SelectcloudbackuporrestoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView CloudBackupAndRestoreOptionsText1;

  @NonNull
  public final TextView TopText;

  @NonNull
  public final Button cloudBackupButton;

  @NonNull
  public final Button cloudRestoreButton;

  @NonNull
  public final FrameLayout selectCloudBackupOrRestoreNativeAd;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Only bind calls this; the four TextView parameters sit in positions where a swap would compile
   * unnoticed, so the order must match the call in bind.
   */
  private SelectcloudbackuporrestoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView CloudBackupAndRestoreOptionsText1, @NonNull TextView TopText,
      @NonNull Button cloudBackupButton, @NonNull Button cloudRestoreButton,
      @NonNull FrameLayout selectCloudBackupOrRestoreNativeAd, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.CloudBackupAndRestoreOptionsText1 = CloudBackupAndRestoreOptionsText1;
    this.TopText = TopText;
    this.cloudBackupButton = cloudBackupButton;
    this.cloudRestoreButton = cloudRestoreButton;
    this.selectCloudBackupOrRestoreNativeAd = selectCloudBackupOrRestoreNativeAd;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, so callers can use LinearLayout methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static SelectcloudbackuporrestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectcloudbackuporrestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root; the parent, if any, only supplies
    // LayoutParams for it.
    View root = inflater.inflate(R.layout.selectcloudbackuporrestore, parent, false);
    // attachToParent true requires a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectcloudbackuporrestoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The search stops at the first id that is not found, so with
      // CloudBackupAndRestoreOptionsText1 and textView2 both absent only
      // CloudBackupAndRestoreOptionsText1 is reported.
      id = R.id.CloudBackupAndRestoreOptionsText1;
      TextView CloudBackupAndRestoreOptionsText1 = ViewBindings.findChildViewById(rootView, id);
      if (CloudBackupAndRestoreOptionsText1 == null) {
        break missingId;
      }

      id = R.id.TopText;
      TextView TopText = ViewBindings.findChildViewById(rootView, id);
      if (TopText == null) {
        break missingId;
      }

      id = R.id.cloudBackupButton;
      // The lookup result is cast to Button on assignment, so the view with this id must be a
      // Button or subclass, otherwise ClassCastException is thrown.
      Button cloudBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (cloudBackupButton == null) {
        break missingId;
      }

      id = R.id.cloudRestoreButton;
      Button cloudRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (cloudRestoreButton == null) {
        break missingId;
      }

      id = R.id.select_cloud_backup_or_restore_native_ad;
      FrameLayout selectCloudBackupOrRestoreNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (selectCloudBackupOrRestoreNativeAd == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, unlike the other layouts; another type throws
      // ClassCastException.
      return new SelectcloudbackuporrestoreBinding((LinearLayout) rootView,
          CloudBackupAndRestoreOptionsText1, TopText, cloudBackupButton, cloudRestoreButton,
          selectCloudBackupOrRestoreNativeAd, textView1, textView2);
    }
    // id still holds the failed lookup; getResourceName gives its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
