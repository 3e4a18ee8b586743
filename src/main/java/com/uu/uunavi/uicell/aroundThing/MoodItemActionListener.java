/*
 * Implements the mood list's row actions against CellMoodMainActor, using its moods, pendingMoods
 * and remoteMoods lists and its account and mood managers. Every handler taking a position
 * resolves the row through itemAt first, and a null row ends the action. Four tap kinds share
 * openDetail, user taps share openUser and long presses share copy. Deletion runs on a new thread
 * and reports through the actor's handleActivityResult as request 2. A praise changes the row
 * right after sendPraise returns.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodDetial;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The mood page's side of its rows. A mood, its comments and replies open its detail (request 2,
 * whose result updates or removes the row); a head photo or name opens that user; praise is sent
 * at once and shown; one's own mood can be deleted; voices play in the list. Logged out, opening
 * anything goes through the login page.
 */
final class MoodItemActionListener implements ItemActionListener {

    private final CellMoodMainActor actor;

    MoodItemActionListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    /**
     * actor.moods is bounds-checked here; a negative or too large position gives null, and every
     * caller treats null as nothing to do.
     */
    private MoodItem itemAt(int position) {
        return position >= 0 && position < actor.moods.size() ? (MoodItem) actor.moods.get(position) : null;
    }

    /** The mood's entry: the pending (local) moods come first in the list, then the fetched ones. */
    private MoodEntry entryAt(int position) {
        // With 2 pending and 5 remote moods, position 1 gives pendingMoods[1], position 3 gives
        // remoteMoods[1] and position 7 gives null. A null pending list counts as zero, and a
        // non-MoodEntry element also gives null.
        int pending = actor.pendingMoods == null ? 0 : actor.pendingMoods.size();
        Object entry = position < pending ? actor.pendingMoods.get(position)
                : position - pending < actor.remoteMoods.size() ? actor.remoteMoods.get(position - pending) : null;
        return entry instanceof MoodEntry ? (MoodEntry) entry : null;
    }

    private void openDetail(int position) {
        MoodItem item = itemAt(position);
        if (item == null) {
            return;
        }
        // When logged out, the row's uucode, head photo, name, mood id and position go to
        // openMoodAction with action 1, and no detail page opens.
        if (!actor.accountManager.isLoggedIn()) {
            actor.openMoodAction(1, item.getUucode(), item.getGravatar(), item.getShowName(), item.getMoodId(),
                    position);
            return;
        }
        // The detail page gets the author's head photo, name and uucode plus mood_id and position,
        // and is started for result with request 2.
        Intent intent = new Intent(actor.context, CellMoodDetial.class);
        intent.putExtra("commentGravatar", item.getGravatar());
        intent.putExtra("commentName", item.getShowName());
        intent.putExtra("commentUucode", item.getUucode());
        intent.putExtra("mood_id", item.getMoodId());
        intent.putExtra("position", position);
        ((Activity) actor.context).startActivityForResult(intent, 2);
    }

    private void openUser(String uucode) {
        // A null uucode, such as from a row with no commenter or reply target, opens nothing.
        if (uucode == null) {
            return;
        }
        // When logged out, openMoodAction gets action 2 with only the uucode and position 0.
        if (!actor.accountManager.isLoggedIn()) {
            actor.openMoodAction(2, uucode, null, null, null, 0);
            return;
        }
        Intent intent = new Intent();
        // One's own uucode opens CellUserMyUU with no extras; any other uucode opens the person
        // page with the uucode and code 4.
        if (uucode.equals(actor.accountManager.getUucode())) {
            intent.setClass(actor.context, CellUserMyUU.class);
        } else {
            intent.setClass(actor.context, CellIMPersonDetail.class);
            intent.putExtra("uucode", uucode);
            intent.putExtra("code", 4);
        }
        actor.context.startActivity(intent);
    }

    private String commentUucode(int position) {
        MoodItem item = itemAt(position);
        String[] uucodes = item == null ? null : item.getCommentUucodes();
        // Only the first commenter counts: for {a, b} the result is a. A null or empty array gives
        // null, which openUser ignores.
        return uucodes == null || uucodes.length == 0 ? null : uucodes[0];
    }

    private void copy(CharSequence text) {
        // Null text copies nothing and shows no toast; otherwise the text replaces the clipboard
        // contents as a String, and a short toast confirms.
        if (text == null) {
            return;
        }
        ((ClipboardManager) actor.context.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setText(text.toString());
        Toast.makeText(actor.context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Taps on the row, a reply, the comment button and a picture all lead to openDetail for the
     * same position.
     */
    @Override
    public void onItemClick(int position) {
        openDetail(position);
    }

    @Override
    public void onReplyItemClick(int position) {
        openDetail(position);
    }

    @Override
    public void onCommentClick(int position) {
        openDetail(position);
    }

    @Override
    public void onPictureClick(int position, int pictureId) {
        openDetail(position);
    }

    @Override
    public void onDeleteClick(final int position) {
        final MoodItem item = itemAt(position);
        if (item == null) {
            return;
        }
        // The dialog opens on the UI thread before the worker starts; deleteMood runs on a new
        // thread, and its boolean is carried back through runOnUiThread.
        actor.showDeletingDialog();
        new Thread(new Runnable() {
            public void run() {
                final boolean deleted = actor.moodManager.deleteMood(item.getMoodId());
                ((Activity) actor.context).runOnUiThread(new Runnable() {
                    public void run() {
                        // The shared dialog closes on both outcomes; a failure only toasts and
                        // leaves the row in place.
                        UIActivity.closeDialog();
                        if (!deleted) {
                            Toast.makeText(actor.context, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success is fed to handleActivityResult as if request 2 had returned
                        // RESULT_OK with mood_id and isDelete true, so the row goes through the
                        // actor's result handling.
                        Intent data = new Intent();
                        data.putExtra("mood_id", item.getMoodId());
                        data.putExtra("isDelete", true);
                        actor.handleActivityResult(2, Activity.RESULT_OK, data);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onLikeClick(int position) {
        MoodItem item = itemAt(position);
        if (item == null) {
            return;
        }
        if (!actor.accountManager.isLoggedIn()) {
            actor.openMoodAction(1, item.getUucode(), item.getGravatar(), item.getShowName(), item.getMoodId(),
                    position);
            return;
        }
        // The praise names the current user, and nickname and head photo are added only when
        // account info for that uucode is found.
        String me = actor.accountManager.getUucode();
        AccountInfo info = actor.accountManager.getAccountInfo(me);
        MoodPraiseUser user = new MoodPraiseUser();
        user.setUucode(me);
        if (info != null) {
            user.setNickname(info.getNickname());
            user.setGravatar(info.getServerGravatar());
        }
        MoodPraise praise = new MoodPraise();
        // Time is in seconds as a double: 2500 ms gives 2.5.
        praise.setCreated_time(System.currentTimeMillis() / 1000.0);
        praise.setMood_id(item.getMoodId());
        praise.setUser(user);
        // A row already praised sends a cancel; the row's praised flag then flips to the opposite
        // state.
        boolean cancel = item.isPraised();
        actor.moodManager.sendPraise(praise, cancel);
        item.setPraised(!cancel);
        // The count moves by one and never drops below zero: cancelling at 3 gives 2, and
        // cancelling at 0 stays 0.
        item.setPraiseCount(Math.max(0, item.getPraiseCount() + (cancel ? -1 : 1)));
        actor.notifyMoodDataChanged();
    }

    @Override
    public void onAvatarClick(int position) {
        MoodItem item = itemAt(position);
        if (item != null) {
            openUser(item.getUucode());
        }
    }

    @Override
    public void onReplyUserClick(int position) {
        // The commenter opened is the first one from commentUucode.
        openUser(commentUucode(position));
    }

    @Override
    public void onReplyTargetClick(int position) {
        MoodItem item = itemAt(position);
        // Only the first reply target is opened; a row with no targets opens nothing.
        String[] targets = item == null ? null : item.getReplyUucodes();
        openUser(targets == null || targets.length == 0 ? null : targets[0]);
    }

    @Override
    public void onTextLongClick(int position) {
        MoodItem item = itemAt(position);
        if (item != null) {
            // The mood's content is what gets copied.
            copy(item.getContent());
        }
    }

    @Override
    public void onReplyLongClick(int position) {
        MoodItem item = itemAt(position);
        if (item != null) {
            // The comment's content is copied rather than the mood's own text.
            copy(item.getCommentContent());
        }
    }

    @Override
    public void onVoiceClick(int position) {
        MoodItem item = itemAt(position);
        MoodEntry entry = entryAt(position);
        if (item != null && entry != null) {
            // The mood's own voice plays with isComment false and the row's position.
            actor.playMoodAudio(item, entry, false, position);
        }
    }

    @Override
    public void onReplyVoiceClick(int position) {
        MoodItem item = itemAt(position);
        MoodEntry entry = entryAt(position);
        // A comment voice needs at least one comment on the entry, and it plays with isComment
        // true and position 0 rather than the row's position.
        if (item != null && entry != null && entry.getComments() != null && !entry.getComments().isEmpty()) {
            actor.playMoodAudio(item, entry, true, 0);
        }
    }
}
