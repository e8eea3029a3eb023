/*
 * Runs a minimal BaseActivity through Robolectric's full lifecycle and checks that its loading
 * dialog shows the loading text and is dismissed and released by hideLoading2.
 */
package com.quaronix.base.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.R;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base screen pieces every page builds on: BaseActivity's loading dialog.
 */
public class BaseUiTest extends AppTestBase {

    /** A page of the app: a BaseActivity with a plain content view. */
    public static class PageActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // super.onCreate runs first so BaseActivity's own setup happens before the content
            // view is set; the empty FrameLayout is enough for a dialog to attach to.
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    @Test
    public void loadingDialogIsShownWithItsMessageAndHidden() {
        // setup() takes the activity through create, start and resume, so it has a live window to
        // show a dialog on.
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();

        // Called for its side effect of showing the dialog; the instance is taken from
        // ShadowDialog instead of the return value.
        page.getLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.error_view_loading),
                ((TextView) dialog.findViewById(R.id.base_tv_loading_message)).getText().toString());

        page.hideLoading2();
        assertFalse(dialog.isShowing());
        // hideLoading2 both dismisses the dialog and clears the field.
        assertNull(page.loadingDialog);
    }
}
