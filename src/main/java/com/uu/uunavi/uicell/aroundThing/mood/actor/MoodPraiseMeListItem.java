/*
 * A list row for a user who praised a mood. bind fills in the nickname, signature, an age and
 * gender badge, and the avatar. The avatar URL comes from the local IM user record when one
 * exists. A cached file is decoded at once; otherwise a placeholder is shown and a download is
 * started with an AvatarLoadCallback. The avatar view's tag holds the URL the row currently wants,
 * so a download that finishes after the row is rebound is dropped.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.mood.MoodFileListener;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.AgeUtil;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;

public class MoodPraiseMeListItem extends RelativeLayout {
    AvatarImageLoader bitmapHelper = new AvatarImageLoader();
    Context context;
    private TextView nicknameView;
    ImageView avatarView;
    private LinearLayout genderLayout;
    private TextView signatureView;
    private TextView ageView;
    public MoodPraiseMeListItem(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.mood_my_praise_list_item, this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        genderLayout = (LinearLayout) findViewById(R.id.gender);
        signatureView = (TextView) findViewById(R.id.signature);
        ageView = (TextView) findViewById(R.id.age);
    }

    public void bind(MoodPraise mood, int position) {
        MoodPraiseUser user = mood.getUser();
        // With no user the row keeps whatever the previous bind left in its views.
        if(user == null) {
            return;
        }
        signatureView.setText(user.getSignature());
        nicknameView.setText(user.getNickname());

        String birthday = user.getBirthday();
        boolean ageDisplay = false;
        // Age text is set only for a valid birthday. Otherwise the age text is cleared.
        if(StringUtils.isValid(birthday)) {
            ageDisplay = true;
            ageView.setText("" + AgeUtil.getAge(birthday));
        } else {
            ageView.setText("");
        }
        String gender = user.getSex();
        // Male and female get their own badge backgrounds. Any other value gets a fallback
        // background and counts as nothing to show. The badge is hidden only when neither gender
        // nor age is shown, so a valid birthday with unknown gender still shows the badge.
        boolean genderDisplay = true;
        if("男".equals(gender)) {
            genderLayout.setBackgroundResource(R.drawable.male);
        } else if("女".equals(gender)) {
            genderLayout.setBackgroundResource(R.drawable.female);
        } else {
            genderLayout.setBackgroundResource(2130838458);
            genderDisplay = false;
        }
        if(!genderDisplay && !ageDisplay) {
            genderLayout.setVisibility(GONE);
        } else {
            genderLayout.setVisibility(VISIBLE);
        }
        String gravatar = user.getGravatar();

        User entity = IMManager.getInstance().getUserManager().getUserByUucode(user.getUucode());
        // The local user record's server gravatar replaces the one in the praise data, even when
        // that value is empty, which leads to the default avatar.
        if(entity != null) {
            gravatar = entity.getServerGravatar();
        }
        // The tag is set before any download starts so the callback captures this exact URL.
        avatarView.setTag(gravatar);

        if(!TextUtils.isEmpty(gravatar)) {
            MoodAudioCache cache = IMManager.getInstance().getMoodCache();
            if(cache.hasCachedFile(gravatar)) {
                Bitmap bitmap = bitmapHelper.loadBitmap(context, cache.getCachedFilePath(gravatar), 11);
                // In every branch mode_avatar_bg is the foreground image and the photo or default
                // avatar is the background under it.
                avatarView.setImageResource(R.drawable.mode_avatar_bg);
                avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                avatarView.setImageResource(R.drawable.mode_avatar_bg);
                avatarView.setBackgroundResource(R.drawable.chat_default_avatar);
                MoodManager.getInstance().downloadFile(new AvatarLoadCallback(this), gravatar);
            }
        } else {
            avatarView.setImageResource(R.drawable.mode_avatar_bg);
            avatarView.setBackgroundResource(R.drawable.chat_default_avatar);
        }
    }

    /**
     * The praising user's head photo has been downloaded: it becomes the row's avatar background
     * (on the UI thread).
     */
    static final class AvatarLoadCallback implements MoodFileListener {

        private final MoodPraiseMeListItem item;
        /**
         * Captured at construction, so the callback must be created after bind sets the tag, as it
         * is.
         */
        private final Object expectedTag;

        AvatarLoadCallback(MoodPraiseMeListItem item) {
            this.item = item;
            this.expectedTag = item.avatarView.getTag();
        }

        @Override
        public void onFileDownloaded(String url, final String path, boolean success) {
            // A failed download leaves the default avatar in place.
            if (!success) {
                return;
            }
            item.post(new Runnable() {
                @Override
                public void run() {
                    // If the row has since been bound to a different URL, or had no tag, the
                    // result belongs to an old row and is dropped.
                    if (expectedTag == null || !expectedTag.equals(item.avatarView.getTag())) {
                        return;
                    }
                    Bitmap bitmap = item.bitmapHelper.loadBitmap(item.context, path, 11);
                    // A bitmap that fails to decode leaves the placeholder unchanged.
                    if (bitmap != null) {
                        item.avatarView.setImageResource(R.drawable.mode_avatar_bg);
                        item.avatarView.setBackgroundDrawable(new BitmapDrawable(item.getResources(), bitmap));
                    }
                }
            });
        }
    }
}
