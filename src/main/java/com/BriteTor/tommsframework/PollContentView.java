/*
 * Shows one poll loaded from an annotation file, lets the user pick options and send a reply, and
 * tallies all replies into per-option percentages. initView loads the poll, creates one PollItem
 * per option, restores saved replies and the open/closed flag from the poll data file, then
 * inflates rows and refreshes results and buttons. Local replies and replies delivered through
 * onContentReceived are merged by code into one list, which is saved to file when the poll is
 * submitted, closed or reset. Most view updates are queued with post(), so they run later on the
 * UI thread in the order they were queued.
 */
package com.BriteTor.tommsframework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BriteTor.tommsframework.memory.DialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PollContentView extends BaseView2 implements MeetingManager.MediaEventListener {

    /**
     * One poll option: its text, whether this user has it selected, its formatted percentage, and
     * the row views bound by buildItems, which stay null until then.
     */
    private class PollItem {
        public String label;
        public boolean selected;
        public String resultText;

        TextView resultView;
        TextView labelView;
        ImageButton selectButton;
    }

    private PollContent poll;
    /**
     * elapsedRealtime when the poll was loaded or reset; onResponseClicked subtracts it to get the
     * reply duration in milliseconds.
     */
    private long startTime;
    /**
     * One entry per poll option, in poll.getItems() order; the index matches the select button tag
     * and the checked index inside PollData.
     */
    private ArrayList<PollItem> itemViews;
    /**
     * Holds at most one reply per code because every insert goes through upsertReply; null until
     * the first reply is loaded or added.
     */
    private ArrayList<PollData> replies;
    /**
     * Written only inside the runnable posted by setVoted, so it changes after setVoted has
     * returned.
     */
    private boolean voted;
    /**
     * Whether the poll is open; saved as the first byte of the poll data file.
     */
    private boolean canVote;
    private PollDetailDialog detailDialog = null;

    /**
     * Clears the flag on every item except exceptIndex, so -1 clears all; only the flags change,
     * and updateSelections pushes them to the buttons.
     */
    private void clearOtherSelections(int exceptIndex) {
        if (null == itemViews) {
            return;
        }
        int idx = 0;
        for (PollItem view : itemViews) {
            if (exceptIndex != idx) {
                view.selected = false;
            }
            idx++;
        }
    }

    private void updateSelections() {
        if (null == itemViews) {
            return;
        }

        for (PollItem view : itemViews) {
            if (view.selectButton != null) {
                Logger2.log("TFXPollingView", view.selectButton.getTag() + " item => " + view.selected);
                view.selectButton.setSelected(view.selected);
            }
        }
    }

    /**
     * Counts checks per option over all replies; the total counts checks, not replies, so in a
     * multiple-choice poll the percentages share the checks: A checks options 0 and 1, B checks 0,
     * total 3, giving 66.7% and 33.3%.
     */
    private void refreshResults() {
        if (null == replies) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                long totalReply = 0;
                // Seven slots, the same option limit used by buildReply and the detail dialog.
                long[] eachReplies = new long[7];

                for (PollData data : replies) {
                    for (int i = 0; i < 7; i++) {
                        if (data.isChecked(i)) {
                            ++totalReply;
                            eachReplies[i]++;
                        }
                    }
                }

                for (int i = 0; i < itemViews.size() && i < 7; i++) {
                    final PollItem item = itemViews.get(i);

                    // Results stay hidden when there are no replies, or when a user without share
                    // control has not yet voted on an open poll.
                    if (totalReply == 0)
                        item.resultText = null;
                    else if (!MeetingManager.getInstance().isShareControlEnabled(0)
                            && canVote == true && voted == false) {
                        item.resultText = null;
                    } else {
                        float percentage = ((float) eachReplies[i]) * 100.0f / (float) totalReply;
                        // Whole percentages drop the decimal: 50.0 gives "50%", 66.666 gives
                        // "66.7%".
                        if (percentage == (long) percentage)
                            item.resultText = String.format(Locale.getDefault(), "%d%%", (long) percentage);
                        else
                            item.resultText = String.format(Locale.getDefault(), "%3.1f%%", percentage);
                    }
                    if (item.resultView != null) {
                        item.resultView.setText(item.resultText);
                    }
                    if (item.selectButton != null) {
                        item.selectButton.setSelected(item.selected);
                        // Select buttons work only while the poll is open and this user has not
                        // voted.
                        item.selectButton.setEnabled(canVote && !voted);
                    }
                }
            }
        });
    }

    public PollContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // itemViews is still null here, so this returns at once.
        clearOtherSelections(-1);
        // The inflated layout supplies the title, item list and the four buttons that buildItems
        // and updateButtons look up.
        LayoutInflater.from(this.getContext()).inflate(R.layout.polling_content_view, this, true);
    }

    public PollContentView(Context context) {
        this(context, null, 0);
    }

    /**
     * Needs poll and itemViews filled, which initView does through resetItems first; adds one row
     * per item, binds its views to the PollItem and wires the select and action buttons.
     */
    private void buildItems() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        TextView titleView = (TextView) findViewById(R.id.polling_content_view_title);
        titleView.setText(poll.getTitle());

        LinearLayout itemList = (LinearLayout) findViewById(R.id.polling_content_view_item_list);
        int itemIndex = 0;
        for (PollItem item : itemViews) {
            // A null inflation stops the loop and leaves later items without views; refreshResults
            // and setVoted skip items whose views are null.
            View itemView = inflater.inflate(R.layout.polling_content_view_item, null);
            if (itemView == null) {
                break;
            }

            // Weight 1 gives every row an equal share of the list's spare space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(layoutParams);

            item.resultView = (TextView) itemView.findViewById(R.id.polling_content_view_item_result);

            AutoResizeTextView labelView = (AutoResizeTextView) itemView.findViewById(R.id.polling_content_view_item_label);
            if (labelView != null) {
                labelView.setText(item.label);
                labelView.setMinTextSize(20);
                item.labelView = labelView;
            }

            ImageButton selectBtn = (ImageButton) itemView.findViewById(R.id.polling_content_view_item_select);
            item.selectButton = selectBtn;
            if (selectBtn != null) {
                Logger2.log("TFXPollingView", "Select Button #" + itemIndex);
                // The row index travels in the tag and is read back by the click listener.
                selectBtn.setTag(itemIndex);
                selectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickPollIndex = (Integer) v.getTag();
                        Logger2.log("TFXPollingView", "Selected Item " + clickPollIndex);

                        // Drops a tag that no longer fits the list, for instance after resetItems
                        // rebuilt it with fewer items.
                        if (clickPollIndex < 0 || clickPollIndex >= itemViews.size())
                            return;

                        PollItem item = itemViews.get(clickPollIndex);
                        if (item != null) {
                            // A second tap on the same option deselects it; for single-choice
                            // polls clearing the others keeps at most one selected.
                            item.selected = !item.selected;
                        }

                        if (!poll.isMultiple()) {
                            clearOtherSelections(clickPollIndex);
                        }

                        updateSelections();
                    }
                });
            }

            itemView.setVisibility(View.VISIBLE);
            itemList.addView(itemView);
            itemIndex++;
        }

        ((Button)findViewById(R.id.polling_content_view_end_btn)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.polling_content_view_retry_btn)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.polling_content_view_detail_btn)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.polling_content_view_response_btn)).setOnClickListener(clickListener);
    }

    /**
     * Returns false when the content is not in the meeting list. resetItems runs before
     * loadPollData so this user's stored reply can restore selections, and buildItems runs before
     * refreshResults so the buttons exist to show them.
     */
    @Override
    public boolean initView(long annId, long fileId) {
        super.initView(annId, fileId);

        if (null == MeetingManager.getInstance().getContentList().findContent(annId)) {
            return false;
        }

        String annoFilePath = ContentManager.getAnnotationPath(annId, fileId, false);
        this.poll = PollContent.load(annoFilePath);
        this.startTime = SystemClock.elapsedRealtime();
        // Default for a poll with no saved file; loadPollData overwrites it with the stored flag.
        canVote = true;

        resetItems(false);

        loadPollData();
        buildItems();
        refreshResults();

        updateButtons();
        return true;
    }

    /**
     * Only share-control holders see end, retry and detail; end is disabled once the poll is
     * closed and response hides when the poll is closed or this user has voted. Runs on every
     * timer tick as well.
     */
    private void updateButtons() {
        post(new Runnable() {
            @Override
            public void run() {
                boolean isMaster = MeetingManager.getInstance().isShareControlEnabled(0);

                final Button endBtn, retryBtn, detailBtn, responseBtn;
                endBtn = (Button) findViewById(R.id.polling_content_view_end_btn);
                retryBtn = (Button) findViewById(R.id.polling_content_view_retry_btn);
                detailBtn = (Button) findViewById(R.id.polling_content_view_detail_btn);
                responseBtn = (Button) findViewById(R.id.polling_content_view_response_btn);

                endBtn.setVisibility(isMaster ? View.VISIBLE : View.INVISIBLE);
                endBtn.setEnabled(canVote);

                retryBtn.setVisibility(isMaster ? View.VISIBLE : View.INVISIBLE);
                detailBtn.setVisibility(isMaster ? View.VISIBLE : View.INVISIBLE);
                responseBtn.setVisibility((!canVote || voted) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the reply whose code matches, otherwise appends, so a voter who answers again keeps
     * a single entry; the list is created on first use.
     */
    private void upsertReply(PollData reply) {
        if (replies == null) {
            replies = new ArrayList<PollData>();
        }

        int index;
        for (index = 0; index < replies.size(); index++) {
            if (replies.get(index).getCode().compareTo(reply.getCode()) == 0) {
                break;
            }
        }
        if (index < replies.size()) {
            replies.set(index, reply);
        } else {
            replies.add(reply);
        }
    }

    /**
     * Sets the open flag, optionally broadcasts it, then saves to file and queues the result and
     * button refreshes; does nothing before a poll is loaded.
     */
    private void submitPoll(byte range, boolean enabled, boolean sendToServer) {
        if (null == poll) {
            return;
        }
        this.canVote = enabled;

        if (sendToServer) {
            byte fileId = 3;
            MeetingManager.getInstance().sendSetOnAirFlag(0, range, fileId, this.canVote);
        }

        savePollData();
        refreshResults();

        updateButtons();
    }

    /**
     * Writes one flag byte, 1 open or 0 closed, followed by each reply's toBytes in list order,
     * the layout loadPollData reads back. Errors are only logged.
     */
    public void savePollData() {
        String path = ContentManager.getFilePath(getContentId(), getFileId(), (byte) 2);
        MediaFileUtils.makeFolder(ContentManager.getContentPath(getContentId()));
        MediaFileUtils.deleteFile(path);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File(path));
            os.write((byte) (this.canVote ? 1 : 0));

            if (replies != null) {
                for (PollData data : replies) {
                    byte[] replyData = data.toBytes();
                    os.write(replyData);
                }
            }
            os.close();
        }
        catch (Exception exc) {
            Logger2.logError("TFXPollingView", "savePollData : " + path, exc);
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clears known replies, then rebuilds them from the poll data file: a flag byte, then PollData
     * records until parse returns null. If a stored reply's code equals this user's name, its
     * checks become the current selections and the user counts as voted.
     */
    private void loadPollData() {
        if (replies != null) {
            replies.clear();
        }

        String pollFilePath = ContentManager.getFilePath(getContentId(), getFileId(), (byte) 2);
        FileInputStream is = null;
        try {
            is = new FileInputStream(pollFilePath);
            byte[] fileData = new byte[is.available()];
            is.read(fileData);
            if (is != null) {
                is.close();
            }

            PacketByteBuffer buf = new PacketByteBuffer(fileData);
            readLoop:
            while (true) {
                this.canVote = buf.readByte() != 0;

                // When a record fails to parse and data remains, read the next flag byte and go on.
                while (true) {
                    PollData reply = PollData.parse(buf);
                    if (null == reply) {
                        if (buf.remaining() == 0)
                            break readLoop;
                        else
                            break;
                    }
                    upsertReply(reply);
                }
            }
        } catch (FileNotFoundException fe) {
            // No file means no replies yet; canVote keeps its value and the own-reply scan below
            // is skipped.
            return;
        } catch (Exception exc) {
            Logger2.logError("TFXPollingView", "readPollData error. ", exc);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        if (replies == null || itemViews == null) {
            return;
        }

        for (PollData reply : replies) {
            // A stored reply whose code equals this user's name is treated as this user's vote.
            if (reply.getCode().compareTo(MeetingManager.getInstance().getMyUserName()) == 0) {
                int i = 0;
                for (PollItem item : itemViews) {
                    item.selected = reply.isChecked(i);
                    i++;
                }

                setVoted(true);
                return;
            }
        }
    }

    private void deletePollFile() {
        MediaFileUtils.deleteFile(ContentManager.getFilePath(getContentId(), getFileId(), (byte) 2));
    }

    /**
     * True when at least one option is selected.
     */
    private boolean hasSelection() {
        boolean ret = false;
        int checkCount = 0;
        for (PollItem item : itemViews) {
            if (item.selected)
                ++checkCount;
        }
        ret = (checkCount > 0);
        return ret;
    }

    /**
     * Copies selection flags into the seven-slot array in item order, tagged with this user's name
     * and id and the given duration.
     */
    private PollData buildReply(long duration) {
        boolean checked[] = new boolean[7];
        int idx = 0;
        for (PollItem item : itemViews) {
            checked[idx++] = item.selected;
        }
        return PollData.create(MeetingManager.getInstance().getMyUserName(), MeetingManager.getInstance().getMyUserId(), duration, checked);
    }

    /**
     * Rebuilds every item from poll.getItems() with no selection and no result text; their views
     * stay unbound until buildItems runs.
     */
    private synchronized void resetItems(boolean runOnUiThread) {
        if (null == this.itemViews) {
            this.itemViews = new ArrayList<PollItem>();
        } else {
            this.itemViews.clear();
        }

        for (String itemText : poll.getItems()) {
            PollItem item = new PollItem();
            item.label = itemText;
            item.resultText = null;
            item.selected = false;
            itemViews.add(item);
        }

        if (runOnUiThread) {
            refreshResults();
        }
    }

    /**
     * Changes go through post(), and posts run in queue order, so a refreshResults queued right
     * after this one sees the new voted value.
     */
    private void setVoted(final boolean voted) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < itemViews.size() && i < 7; i++) {
                    final PollItem item = itemViews.get(i);
                    if (item.selectButton != null) {
                        item.selectButton.setEnabled(!voted);
                    }
                }
                ((Button) findViewById(R.id.polling_content_view_response_btn)).setVisibility(voted ? View.INVISIBLE : View.VISIBLE);

                PollContentView.this.voted = voted;
            }
        });
    }

    /**
     * Share-control holders only. setVoted(false) is queued before the refresh and button updates
     * from submitPoll, which then disable the select buttons and hide response because canVote is
     * false.
     */
    private void onEndClicked() {
        if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
            return;
        }

        setVoted(false);
        submitPoll((byte) 1, false, true);
    }

    /**
     * Deletes the poll file, then submitPoll saves a fresh one holding only the open flag;
     * selections, replies and the start time are reset. With showDialog true the open flag is also
     * sent, with 2 as file id.
     */
    private void resetPoll(byte sendRange, boolean showDialog) {
        deletePollFile();
        clearOtherSelections(-1);

        if (replies != null) {
            replies.clear();
        }
        this.startTime = SystemClock.elapsedRealtime();
        setVoted(false);

        submitPoll(sendRange, true, false);

        updateSelections();

        if (showDialog) {
            final byte fileId = 2;
            MeetingManager.getInstance().sendSetOnAirFlag(0, sendRange, fileId, this.canVote);
        }
    }

    /**
     * Share-control holders only; asks for confirmation, and OK resets the poll and broadcasts it
     * with range 1.
     */
    private void onRetryClicked() {
        if (!MeetingManager.getInstance().isShareControlEnabled(0)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(this.getContext().getString(R.string.ids_polling_0002))
                .setPositiveButton(this.getContext().getString(R.string.ids_app_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final byte sendRange = 1;
                        resetPoll(sendRange, true);
                    }
                })
                .setNegativeButton(this.getContext().getString(R.string.ids_app_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Reuses one dialog; each show passes the current anonymity setting, option count as column
     * count and the live replies list.
     */
    private void onDetailClicked() {
        if (detailDialog == null) {
            detailDialog = new PollDetailDialog(this.getContext());
        }
        detailDialog.setData(poll.isAnonymous(), poll.getItems().size(), replies);

        detailDialog.show();
    }

    /**
     * Without a selection only a message dialog is shown. Otherwise the reply is stored locally by
     * code, sent, and the user marked voted before results refresh.
     */
    private void onResponseClicked() {
        if (hasSelection()) {
            long reserved = SystemClock.elapsedRealtime() - startTime;
            PollData reply = buildReply(reserved);
            upsertReply(reply);
            MeetingManager.getInstance().sendContentData(0, (byte) 1, true, reply);

            setVoted(true);
            refreshResults();
        } else {
            DialogHelper.showMessageDialog(getContext(), getContext().getString(R.string.ids_polling_0001), getContext().getString(R.string.ids_app_ok));
        }
    }

    /**
     * Routes the four action buttons by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.polling_content_view_end_btn) {
                onEndClicked();
            } else if (v.getId() == R.id.polling_content_view_retry_btn) {
                onRetryClicked();
            } else if (v.getId() == R.id.polling_content_view_detail_btn) {
                onDetailClicked();
            } else if (v.getId() == R.id.polling_content_view_response_btn) {
                onResponseClicked();
            }
        }
    };

    /**
     * Merges a reply from another participant by code and re-tallies; null replies are ignored.
     */
    @Override
    public void onContentReceived(long annId, PollData reply) {
        if (reply == null) {
            return;
        }
        upsertReply(reply);
        refreshResults();
    }

    /**
     * Only acts once a poll is loaded: range 2 resets and range 3 closes the poll locally, both
     * without broadcasting; range 1 is ignored.
     */
    @Override
    public void onPermissionChanged(long annId, final byte range, byte flag) {
        if (poll != null)
            post(new Runnable() {
                @Override
                public void run() {
                    if (range == 1) {
                        // do nothing
                    } else if (range == 2) {
                        resetPoll((byte) 1, false);
                    } else if (range == 3) {
                        submitPoll((byte) 1, false, false);
                    }
                }
            });
    }

    /**
     * Re-runs updateButtons so button visibility follows changes in share control.
     */
    public void onTimerTick(long current, long position, long percent) {
        updateButtons();
    }
}
