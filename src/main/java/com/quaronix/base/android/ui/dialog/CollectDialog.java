/*
 * A DialogFragment that shows a two-button collect prompt from the dialog_collect layout. Each
 * button forwards to the listener set with setOnCollectClickListener. Neither button dismisses the
 * dialog, so the listener must do that.
 */
package com.quaronix.base.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.R;

public class CollectDialog extends DialogFragment {

  /**
   * The listener is held only in this field and is not saved to arguments or state. A fragment
   * recreated by the system therefore has no listener, and its buttons do nothing until one is set
   * again.
   */
  private OnCollectClickListener collectListener;

  public void setOnCollectClickListener(OnCollectClickListener listener) {
    collectListener = listener;
  }

  public static CollectDialog newInstance() {
    return new CollectDialog();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.dialog_collect);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Touches outside the window no longer cancel the dialog. Back-key cancelling keeps its
    // default behavior.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_collect, container, false);
    view.findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (collectListener != null) {
          collectListener.onCollect();
        }
      }
    });
    view.findViewById(R.id.btn_not_collect).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (collectListener != null) {
          collectListener.onNotCollect();
        }
      }
    });
    return view;
  }

  public interface OnCollectClickListener {
    void onCollect();
    void onNotCollect();
  }
}
