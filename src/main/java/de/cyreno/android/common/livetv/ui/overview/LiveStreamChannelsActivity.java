/*
 * Toolbar screen for the live stream channel overview: it runs the parent toolbar setup before
 * setting its title, and inflates the overview layout against the parent without attaching it.
 */
package de.cyreno.android.common.livetv.ui.overview;

import android.view.View;
import android.view.ViewGroup;

import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

public class LiveStreamChannelsActivity extends ToolbarActivity {
    @Override
    public final void setupToolbar() {
        super.setupToolbar();

        this.setTitle(R.string.lbl_live_stream);
    }

    @Override
    public final View getContentView(ViewGroup parent) {
        return this.getLayoutInflater().inflate(R.layout.activity_livetv_channels_overview, parent, false);
    }
}
