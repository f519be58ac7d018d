// Stand-in for the IM UI kit's avatar view: shows a default picture.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.sdk.team.model.Team;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always shows the default app icon here, while the UI kit's view loads the account's avatar.
     */
    public void loadBuddyAvatar(String account) {
        setImageResource(android.R.drawable.sym_def_app_icon);
    }

    public void loadTeamIconByTeam(Team team) {
        setImageResource(android.R.drawable.sym_def_app_icon);
    }
}
